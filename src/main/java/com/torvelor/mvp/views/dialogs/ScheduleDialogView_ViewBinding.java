/*
 * Connects ScheduleDialogView to its inflated layout. The constructor stores the list, container,
 * title and close button in the target's fields and forwards close-button clicks to close().
 * unbind clears those fields and the close listener, and works only once.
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

public class ScheduleDialogView_ViewBinding implements Unbinder {
  private ScheduleDialogView target;

  private View btCloseView;

  public ScheduleDialogView_ViewBinding(ScheduleDialogView target, View source) {
    this.target = target;

    View view;
    target.mRvFilterOptions = Utils.findRequiredViewAsType(source, R.id.rvFilterOptions, "field 'mRvFilterOptions'", RecyclerView.class);
    target.mMainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mMainContainer'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", MontserratTextView.class);
    view = Utils.findRequiredView(source, R.id.btClose, "field 'mBtClose' and method 'close'");
    target.mBtClose = Utils.castView(view, R.id.btClose, "field 'mBtClose'", Button.class);
    btCloseView = view;
    // The debouncing listener ignores rapid repeat taps, so close() is not called twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleDialogView target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFilterOptions = null;
    target.mMainContainer = null;
    target.mTvTitle = null;
    target.mBtClose = null;

    btCloseView.setOnClickListener(null);
    btCloseView = null;
  }
}
