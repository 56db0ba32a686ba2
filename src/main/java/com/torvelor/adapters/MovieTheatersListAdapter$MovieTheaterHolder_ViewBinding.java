/*
 * Binds the views of one movie theater row. The constructor looks up each view by id under the
 * row's root view and stores it in the matching field of the holder. unbind clears those fields
 * and drops the holder reference. findRequiredViewAsType throws an IllegalStateException that
 * quotes the field name when an id is missing or the view has another type.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.views.LatoTextView;
import com.torvelor.views.MontserratTextView;

public class MovieTheatersListAdapter$MovieTheaterHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is null once unbind has run, and that is how a second unbind is
   * detected.
   */
  private MovieTheatersListAdapter.MovieTheaterHolder target;

  public MovieTheatersListAdapter$MovieTheaterHolder_ViewBinding(MovieTheatersListAdapter.MovieTheaterHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source, the row's root view, so every id here must exist in the
    // inflated row layout.
    target.mIvFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'mIvFavorite'", ImageView.class);
    target.mTvMovieTheaterName = Utils.findRequiredViewAsType(source, R.id.tvMovieTheaterName, "field 'mTvMovieTheaterName'", MontserratTextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'mTvDistance'", MontserratTextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", LatoTextView.class);
    target.mTvNearIndicator = Utils.findRequiredViewAsType(source, R.id.tvNearIndicator, "field 'mTvNearIndicator'", LatoTextView.class);
    target.favProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_favorite, "field 'favProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MovieTheatersListAdapter.MovieTheaterHolder target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be garbage collected even while the holder itself is still
    // referenced.
    target.mIvFavorite = null;
    target.mTvMovieTheaterName = null;
    target.mTvDistance = null;
    target.mTvAddress = null;
    target.mTvNearIndicator = null;
    target.favProgressBar = null;
  }
}
