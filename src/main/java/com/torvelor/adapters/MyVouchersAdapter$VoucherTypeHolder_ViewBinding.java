/*
 * Binds the title and icon of a voucher section header holder by id, and nulls both on unbind. A
 * second unbind throws IllegalStateException.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.views.MontserratTextView;

public class MyVouchersAdapter$VoucherTypeHolder_ViewBinding implements Unbinder {
  private MyVouchersAdapter.VoucherTypeHolder target;

  @UiThread
  public MyVouchersAdapter$VoucherTypeHolder_ViewBinding(
      MyVouchersAdapter.VoucherTypeHolder target, View source) {
    this.target = target;

    // The tvTitle view in the layout must be a MontserratTextView, or this lookup fails with a
    // type error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", MontserratTextView.class);
    target.mIvIconTitle = Utils.findRequiredViewAsType(source, R.id.ivIconTitle, "field 'mIvIconTitle'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyVouchersAdapter.VoucherTypeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvIconTitle = null;
  }
}
