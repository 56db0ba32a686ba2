/*
 * Connects a MovieTheaterListView to its inflated layout. The constructor finds the city and
 * format filter buttons, the cinema list and the empty-state text in the source view, and assigns
 * them to the target's fields. Taps on the two buttons are routed to the target's onCityClick and
 * onFormatClick through debounced listeners. unbind reverses all of this and throws if it is
 * called a second time.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;

/**
 * Binds the filter buttons and the cinema list of a MovieTheaterListView.
 */
public class MovieTheaterListView_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind clears it first, so this field doubles as the "already
   * unbound" flag.
   */
  private MovieTheaterListView target;

  /**
   * Kept apart from target.mBtCity so unbind can still detach the listener after it has nulled the
   * target's fields.
   */
  private View btFilterCityView;
  private View btFilterFormatView;

  public MovieTheaterListView_ViewBinding(final MovieTheaterListView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_filter_city, "field 'mBtCity' and method 'onCityClick'");
    target.mBtCity = Utils.castView(view, R.id.bt_filter_city, "field 'mBtCity'", TextView.class);
    btFilterCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_filter_format, "field 'mBtFormat' and method 'onFormatClick'");
    target.mBtFormat = Utils.castView(view, R.id.bt_filter_format, "field 'mBtFormat'", TextView.class);
    btFilterFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormatClick();
      }
    });
    // These two views get no click handling, so they are looked up and cast in a single call.
    target.mRvMovieTheaters = Utils.findRequiredViewAsType(source, R.id.rv_movie_theaters, "field 'mRvMovieTheaters'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_movie_theaters, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MovieTheaterListView target = this.target;
    // A second unbind lands here, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtCity = null;
    target.mBtFormat = null;
    target.mRvMovieTheaters = null;
    target.mTvEmpty = null;

    btFilterCityView.setOnClickListener(null);
    btFilterCityView = null;
    btFilterFormatView.setOnClickListener(null);
    btFilterFormatView = null;
  }
}
