/*
 * Connects a MoviesListView to its layout. The constructor assigns the tab layout, the pager and
 * the empty-state text to the target's fields. It also assigns the three filter buttons and sends
 * their taps to onCityClick, onDateClick and onMoreFiltersClick. unbind nulls every field and
 * removes the three listeners, and it throws if the bindings were already cleared.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.torvelor.R;

/**
 * Binds the tabs, filter buttons and movie pages of a MoviesListView.
 */
public class MoviesListView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and checked there, so a second unbind is rejected.
   */
  private MoviesListView target;

  /**
   * These button references stay here after the target's fields are cleared, so unbind can still
   * remove their listeners.
   */
  private View btFilterCityView;
  private View btFilterDateView;
  private View btMoreFiltersView;

  public MoviesListView_ViewBinding(final MoviesListView target, View source) {
    this.target = target;

    View view;
    // The views are found and typed in layout order; a missing id or a wrong view class makes the
    // constructor throw before any listener is set.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_movies, "field 'mTabLayout'", TabLayout.class);
    target.mPagerMovies = Utils.findRequiredViewAsType(source, R.id.pager_movies, "field 'mPagerMovies'", ViewPager.class);
    target.mTvEmptyMovies = Utils.findRequiredViewAsType(source, R.id.tv_empty_movies, "field 'mTvEmptyMovies'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_filter_city, "field 'mBtCity' and method 'onCityClick'");
    target.mBtCity = Utils.castView(view, R.id.bt_filter_city, "field 'mBtCity'", TextView.class);
    btFilterCityView = view;
    // The listener holds the final target, so it keeps calling into the view until unbind removes
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_filter_date, "field 'mBtDate' and method 'onDateClick'");
    target.mBtDate = Utils.castView(view, R.id.bt_filter_date, "field 'mBtDate'", TextView.class);
    btFilterDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_more_filters, "field 'mBtMoreFilters' and method 'onMoreFiltersClick'");
    target.mBtMoreFilters = Utils.castView(view, R.id.bt_more_filters, "field 'mBtMoreFilters'", TextView.class);
    btMoreFiltersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreFiltersClick();
      }
    });
  }

  @Override
  public void unbind() {
    MoviesListView target = this.target;
    // Reached when unbind runs twice, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPagerMovies = null;
    target.mTvEmptyMovies = null;
    target.mBtCity = null;
    target.mBtDate = null;
    target.mBtMoreFilters = null;

    // The listeners are removed through the saved references; the target's own fields were already
    // nulled above.
    btFilterCityView.setOnClickListener(null);
    btFilterCityView = null;
    btFilterDateView.setOnClickListener(null);
    btFilterDateView = null;
    btMoreFiltersView.setOnClickListener(null);
    btMoreFiltersView = null;
  }
}
