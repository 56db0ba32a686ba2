/*
 * Binds the payment screen's WebView into TransbankPaymentView.mWebView after the base binding has
 * bound its own views. unbind clears that field before handing back to the base, and a second
 * unbind throws IllegalStateException.
 */
package com.torvelor.mvp.views.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityView_ViewBinding;

public class TransbankPaymentView_ViewBinding extends BaseActivityView_ViewBinding {
  private TransbankPaymentView target;

  public TransbankPaymentView_ViewBinding(TransbankPaymentView target, View source) {
    super(target, source);

    this.target = target;

    // Throws if source has no webView id or the view found is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    TransbankPaymentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    super.unbind();
  }
}
