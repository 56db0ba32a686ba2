/*
 * Connects the survey dialog's annotated fields to views in the inflated layout and routes taps on
 * the send and close buttons to its send and close methods. The constructor resolves each view by
 * id and fails with an exception naming the field if the layout lacks it. It keeps the clickable
 * views so that unbind can detach their listeners. unbind clears the fields and listeners and may
 * run only once; a second call throws.
 */
package com.torvelor.mvp.views.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;

public class CartNpsDialogView_ViewBinding implements Unbinder {
  private CartNpsDialogView target;

  private View view7f0900a1;

  private View view7f090168;

  public CartNpsDialogView_ViewBinding(CartNpsDialogView target, View source) {
    this.target = target;

    View view;
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // The send button is both a field and a click target, so it is looked up once, cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.button_send, "field 'mButtonSend' and method 'send'");
    target.mButtonSend = Utils.castView(view, R.id.button_send, "field 'mButtonSend'", TextView.class);
    view7f0900a1 = view;
    // The debounced listener drops a repeat tap that arrives before the first tap is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    target.mButtonSendContainer = Utils.findRequiredView(source, R.id.button_send_container, "field 'mButtonSendContainer'");
    // The close view has no field, only a click handler, so it is found without a cast.
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'close'");
    view7f090168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    CartNpsDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.etComment = null;
    target.mButtonSend = null;
    target.mButtonSendContainer = null;

    view7f0900a1.setOnClickListener(null);
    view7f0900a1 = null;
    view7f090168.setOnClickListener(null);
    view7f090168 = null;
  }
}
