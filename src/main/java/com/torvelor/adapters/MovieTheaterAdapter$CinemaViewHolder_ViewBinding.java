/*
 * Copies the child row's views into the fields of a MovieTheaterAdapter.CinemaViewHolder when
 * constructed, and nulls those fields again on unbind. The holder's constructor creates this
 * binding through ButterKnife.bind before any of its fields are read.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class MovieTheaterAdapter$CinemaViewHolder_ViewBinding implements Unbinder {
  private MovieTheaterAdapter.CinemaViewHolder target;

  /**
   * Each lookup throws if source holds no view with that id or the view has another type, so the
   * child layout must contain all three.
   */
  public MovieTheaterAdapter$CinemaViewHolder_ViewBinding(MovieTheaterAdapter.CinemaViewHolder target,
      View source) {
    this.target = target;

    target.hsFormats = Utils.findRequiredViewAsType(source, R.id.hsFormats, "field 'hsFormats'", HorizontalScrollView.class);
    target.tvFormatsAndLanguages = Utils.findRequiredViewAsType(source, R.id.tv_formats_and_languages, "field 'tvFormatsAndLanguages'", TextView.class);
    target.cinemaFunctions = Utils.findRequiredViewAsType(source, R.id.rvCinemaFunctions, "field 'cinemaFunctions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MovieTheaterAdapter.CinemaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hsFormats = null;
    target.tvFormatsAndLanguages = null;
    target.cinemaFunctions = null;
  }
}
