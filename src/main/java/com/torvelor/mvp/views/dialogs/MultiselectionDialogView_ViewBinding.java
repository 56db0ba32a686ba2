/*
 * Connects MultiselectionDialogView to its inflated layout. The constructor looks up each required
 * view by id, casts it and stores it in the target's field, and attaches click handlers that
 * forward the title, filter and close buttons to their target methods. unbind reverses all of this
 * once, clearing the fields and listeners so the views no longer reach the target.
 */
package com.torvelor.mvp.views.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.views.MontserratTextView;

public class MultiselectionDialogView_ViewBinding implements Unbinder {
  private MultiselectionDialogView target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the target's
   * fields have been nulled.
   */
  private View tvTitleView;

  private View btFilterView;

  private View btCloseView;

  public MultiselectionDialogView_ViewBinding(MultiselectionDialogView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field when the id is missing from the
    // layout, so a layout without these ids cannot be bound.
    target.mRvFilterOptions = Utils.findRequiredViewAsType(source, R.id.rvFilterOptions, "field 'mRvFilterOptions'", RecyclerView.class);
    target.mMainContainter = Utils.findRequiredView(source, R.id.main_container, "field 'mMainContainter'");
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle' and method 'onClickTitleMoreFilters'");
    target.mTvTitle = Utils.castView(view, R.id.tvTitle, "field 'mTvTitle'", MontserratTextView.class);
    tvTitleView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous click has
    // finished being handled, so one tap cannot post two events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitleMoreFilters();
      }
    });
    view = Utils.findRequiredView(source, R.id.btFilter, "field 'mBtFilter' and method 'sendSelectedFilters'");
    target.mBtFilter = Utils.castView(view, R.id.btFilter, "field 'mBtFilter'", MontserratTextView.class);
    btFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSelectedFilters();
      }
    });
    view = Utils.findRequiredView(source, R.id.btClose, "field 'mBtClose' and method 'close'");
    target.mBtClose = Utils.castView(view, R.id.btClose, "field 'mBtClose'", Button.class);
    btCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    MultiselectionDialogView target = this.target;
    // The target reference doubles as a "still bound" flag: the first unbind nulls it, and any
    // later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFilterOptions = null;
    target.mMainContainter = null;
    target.mTvTitle = null;
    target.mBtFilter = null;
    target.mBtClose = null;

    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    btFilterView.setOnClickListener(null);
    btFilterView = null;
    btCloseView.setOnClickListener(null);
    btCloseView = null;
  }
}
