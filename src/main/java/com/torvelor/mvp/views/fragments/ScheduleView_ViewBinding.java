/*
 * Connects a ScheduleView to its layout. The constructor finds each required view by id and stores
 * it in the view's field. For the three filter buttons it also sets a click listener that calls
 * the matching onXClick method. unbind reverses this by nulling the fields and removing the
 * listeners, and may run once per binding.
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
 * Binds the filter buttons and the session list of a ScheduleView.
 */
public class ScheduleView_ViewBinding implements Unbinder {
  private ScheduleView target;

  /**
   * The button references are kept apart from the target's fields, so unbind can still detach the
   * listeners after those fields are nulled.
   */
  private View btFilterCityView;
  private View btFilterCinemaView;
  private View btFilterDateView;

  public ScheduleView_ViewBinding(final ScheduleView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and the method in that message.
    view = Utils.findRequiredView(source, R.id.bt_filter_city, "field 'mBtCity' and method 'onCityClick'");
    target.mBtCity = Utils.castView(view, R.id.bt_filter_city, "field 'mBtCity'", TextView.class);
    btFilterCityView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before its posted re-enable runs,
    // so a quick double tap opens one filter sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_filter_cinema, "field 'mBtCinema' and method 'onCinemaClick'");
    target.mBtCinema = Utils.castView(view, R.id.bt_filter_cinema, "field 'mBtCinema'", TextView.class);
    btFilterCinemaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCinemaClick();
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
    target.mRvSessions = Utils.findRequiredViewAsType(source, R.id.rv_sessions, "field 'mRvSessions'", RecyclerView.class);
    target.mTvEmptySessions = Utils.findRequiredViewAsType(source, R.id.tv_empty_sessions, "field 'mTvEmptySessions'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleView target = this.target;
    // Clearing target first makes a second unbind fail here instead of working on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtCity = null;
    target.mBtCinema = null;
    target.mBtDate = null;
    target.mRvSessions = null;
    target.mTvEmptySessions = null;

    btFilterCityView.setOnClickListener(null);
    btFilterCityView = null;
    btFilterCinemaView.setOnClickListener(null);
    btFilterCinemaView = null;
    btFilterDateView.setOnClickListener(null);
    btFilterDateView = null;
  }
}
