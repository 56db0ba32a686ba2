/*
 * Connects the upsell dialog's accept container and accept button fields to the inflated layout,
 * and routes taps on accept and cancel to its close and closeLeft methods. Views are resolved by
 * id, with an exception naming the field if one is absent. The two clickable views are kept so
 * that unbind can remove their listeners. unbind nulls the fields and listeners; a second call
 * throws.
 */
package com.torvelor.mvp.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.apg.mobile.roundtextview.RoundLayout;
import com.torvelor.R;

public class CartUpsellDialogView_ViewBinding implements Unbinder {
  private CartUpsellDialogView target;

  private View view7f090099;

  private View view7f09009b;

  public CartUpsellDialogView_ViewBinding(CartUpsellDialogView target, View source) {
    this.target = target;

    View view;
    target.btNextAcceptContainer = Utils.findRequiredViewAsType(source, R.id.button_accept_container, "field 'btNextAcceptContainer'", RoundLayout.class);
    // One lookup serves both the btAccept field and the close click handler.
    view = Utils.findRequiredView(source, R.id.button_accept, "field 'btAccept' and method 'close'");
    target.btAccept = Utils.castView(view, R.id.button_accept, "field 'btAccept'", TextView.class);
    view7f090099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // Cancel has no field, only a click handler, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'closeLeft'");
    view7f09009b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeLeft();
      }
    });
  }

  @Override
  public void unbind() {
    CartUpsellDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of clearing
    // twice.
    this.target = null;

    target.btNextAcceptContainer = null;
    target.btAccept = null;

    view7f090099.setOnClickListener(null);
    view7f090099 = null;
    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
  }
}
