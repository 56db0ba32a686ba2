/*
 * Connects the eight views of one benefit row to its holder's fields and clears them again on
 * unbind. Each lookup is by id in the inflated row and throws if the view is missing or is not the
 * requested type, so the row layout must contain every id listed. After unbind the holder keeps no
 * references into the row.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class MyBenefitsAdapter$MyShoppingHolder_ViewBinding implements Unbinder {
  private MyBenefitsAdapter.MyShoppingHolder target;

  @UiThread
  public MyBenefitsAdapter$MyShoppingHolder_ViewBinding(MyBenefitsAdapter.MyShoppingHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the exception message raised when this id is not found.
    target.ic_type_benefit = Utils.findRequiredViewAsType(source, R.id.ic_type_benefit, "field 'ic_type_benefit'", ImageView.class);
    target.txtTitleBenefit = Utils.findRequiredViewAsType(source, R.id.txtTitleBenefit, "field 'txtTitleBenefit'", TextView.class);
    target.txtDateBenf = Utils.findRequiredViewAsType(source, R.id.txtDateBenf, "field 'txtDateBenf'", TextView.class);
    target.txtVenceDesc = Utils.findRequiredViewAsType(source, R.id.txtVenceDesc, "field 'txtVenceDesc'", TextView.class);
    target.txtDescBenefit = Utils.findRequiredViewAsType(source, R.id.txtDescBenefit, "field 'txtDescBenefit'", TextView.class);
    target.txtCantidadDesc = Utils.findRequiredViewAsType(source, R.id.txtCantidadDesc, "field 'txtCantidadDesc'", TextView.class);
    target.txtCantidadBenef = Utils.findRequiredViewAsType(source, R.id.txtCantidadBenef, "field 'txtCantidadBenef'", TextView.class);
    target.txtNumSer = Utils.findRequiredViewAsType(source, R.id.txtNumSer, "field 'txtNumSer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBenefitsAdapter.MyShoppingHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first makes any later unbind throw, so the fields are cleared
    // exactly once.
    this.target = null;

    target.ic_type_benefit = null;
    target.txtTitleBenefit = null;
    target.txtDateBenf = null;
    target.txtVenceDesc = null;
    target.txtDescBenefit = null;
    target.txtCantidadDesc = null;
    target.txtCantidadBenef = null;
    target.txtNumSer = null;
  }
}
