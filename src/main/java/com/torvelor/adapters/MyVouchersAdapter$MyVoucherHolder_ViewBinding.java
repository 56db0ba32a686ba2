/*
 * Fills a MyVoucherHolder's five view fields by id from the row layout, and clears them again on
 * unbind. No listeners are attached here; the adapter sets the copy and row click handlers each
 * time it binds a voucher. unbind clears its target reference first, so a second call throws
 * IllegalStateException.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class MyVouchersAdapter$MyVoucherHolder_ViewBinding implements Unbinder {
  private MyVouchersAdapter.MyVoucherHolder target;

  @UiThread
  public MyVouchersAdapter$MyVoucherHolder_ViewBinding(MyVouchersAdapter.MyVoucherHolder target,
      View source) {
    this.target = target;

    // Throws if the layout lacks the id or the view has the wrong type. The quoted text is used in
    // that error.
    target.ivCopyVoucher = Utils.findRequiredViewAsType(source, R.id.ivCopyVoucher, "field 'ivCopyVoucher'", ImageView.class);
    target.txtIdVoucher = Utils.findRequiredViewAsType(source, R.id.txtIdVoucher, "field 'txtIdVoucher'", TextView.class);
    target.txtPlaceVoucher = Utils.findRequiredViewAsType(source, R.id.txtPlaceVoucher, "field 'txtPlaceVoucher'", TextView.class);
    target.txtDateVoucher = Utils.findRequiredViewAsType(source, R.id.txtDateVoucher, "field 'txtDateVoucher'", TextView.class);
    target.txtDaysVoucher = Utils.findRequiredViewAsType(source, R.id.txtDaysVoucher, "field 'txtDaysVoucher'", TextView.class);
  }

  @Override
  public void unbind() {
    MyVouchersAdapter.MyVoucherHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCopyVoucher = null;
    target.txtIdVoucher = null;
    target.txtPlaceVoucher = null;
    target.txtDateVoucher = null;
    target.txtDaysVoucher = null;
  }
}
