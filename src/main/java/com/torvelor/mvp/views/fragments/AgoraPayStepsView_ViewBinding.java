/*
 * Wires AgoraPayStepsView's ad label from the inflated layout and clears that reference again on
 * unbind.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class AgoraPayStepsView_ViewBinding implements Unbinder {
  private AgoraPayStepsView target;

  @UiThread
  public AgoraPayStepsView_ViewBinding(AgoraPayStepsView target, View source) {
    this.target = target;

    // Throws if the layout has no pago_ads_label view or if that view is not a TextView.
    target.tvPagoAdsLabel = Utils.findRequiredViewAsType(source, R.id.pago_ads_label, "field 'tvPagoAdsLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgoraPayStepsView target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPagoAdsLabel = null;
  }
}
