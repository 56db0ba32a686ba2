/*
 * Binds the target's rvMyShoppings RecyclerView from the source view on construction, failing if
 * the id is missing or is not a RecyclerView, and nulls it in unbind; a second unbind throws
 * because the target reference is cleared first.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class MyBenefitsView_ViewBinding implements Unbinder {
  private MyBenefitsView target;

  public MyBenefitsView_ViewBinding(MyBenefitsView target, View source) {
    this.target = target;

    target.rvMyShoppings = Utils.findRequiredViewAsType(source, R.id.rvMyShoppings, "field 'rvMyShoppings'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyBenefitsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyShoppings = null;
  }
}
