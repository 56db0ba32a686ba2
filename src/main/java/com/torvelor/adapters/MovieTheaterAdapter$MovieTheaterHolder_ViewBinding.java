/*
 * Fills a MovieTheaterAdapter.MovieTheaterHolder's header fields from the views in the group row,
 * and clears them when unbound so the holder stops referring to those views.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.views.MontserratTextView;

public class MovieTheaterAdapter$MovieTheaterHolder_ViewBinding implements Unbinder {
  private MovieTheaterAdapter.MovieTheaterHolder target;

  public MovieTheaterAdapter$MovieTheaterHolder_ViewBinding(
      MovieTheaterAdapter.MovieTheaterHolder target, View source) {
    this.target = target;

    target.tvMovieTheaterName = Utils.findRequiredViewAsType(source, R.id.tvMovieTheaterName, "field 'tvMovieTheaterName'", MontserratTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", MontserratTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", MontserratTextView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.ivExpandState = Utils.findRequiredViewAsType(source, R.id.ivExpandState, "field 'ivExpandState'", ImageView.class);
    // llaContent is looked up untyped as a plain View, while the other five must match their
    // declared classes; a missing id makes any of these lookups throw.
    target.llaContent = Utils.findRequiredView(source, R.id.llaContent, "field 'llaContent'");
  }

  @Override
  public void unbind() {
    MovieTheaterAdapter.MovieTheaterHolder target = this.target;
    // unbind works once per binding: the first call drops the target, and a second call finds it
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMovieTheaterName = null;
    target.tvDistance = null;
    target.tvAddress = null;
    target.ivFavorite = null;
    target.ivExpandState = null;
    target.llaContent = null;
  }
}
