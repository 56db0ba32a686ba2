/*
 * Connects the expiration dialog's two recycler views and accept button to the inflated layout,
 * and routes accept taps to onConfirmClick. Each view is resolved by id, with an exception naming
 * the field when absent. The accept view is also kept so that unbind can remove its listener.
 * unbind nulls the three fields and the listener, and throws if called again.
 */
package com.torvelor.mvp.views.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.views.MontserratTextView;

public class ExpirationDialogView_ViewBinding implements Unbinder {
  private ExpirationDialogView target;

  private View view7f090069;

  public ExpirationDialogView_ViewBinding(ExpirationDialogView target, View source) {
    this.target = target;

    View view;
    target.mRvYears = Utils.findRequiredViewAsType(source, R.id.rvYears, "field 'mRvYears'", RecyclerView.class);
    target.mRvMonths = Utils.findRequiredViewAsType(source, R.id.rvMonths, "field 'mRvMonths'", RecyclerView.class);
    // One lookup serves both the mBtAccept field and the click handler.
    view = Utils.findRequiredView(source, R.id.btAccept, "field 'mBtAccept' and method 'onConfirmClick'");
    target.mBtAccept = Utils.castView(view, R.id.btAccept, "field 'mBtAccept'", MontserratTextView.class);
    view7f090069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    ExpirationDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above instead of
    // clearing twice.
    this.target = null;

    target.mRvYears = null;
    target.mRvMonths = null;
    target.mBtAccept = null;

    view7f090069.setOnClickListener(null);
    view7f090069 = null;
  }
}
