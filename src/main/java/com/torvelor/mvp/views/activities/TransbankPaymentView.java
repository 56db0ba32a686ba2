package com.torvelor.mvp.views.activities;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.mvp.BaseActivityView;

/**
 * The WebPay (Transbank) payment page in a web view; the page's last redirect, to the return
 * address, carries the outcome.
 */
public class TransbankPaymentView extends BaseActivityView {

    public interface OnPaymentReturnListener {
        void onPaymentReturn(Uri returnUrl);
    }

    @BindView(R.id.webView)
    WebView mWebView;

    public TransbankPaymentView(BaseActivity activity) {
        super(activity);
    }

    /**
     * Opens the payment page; navigation stays inside the view until it reaches an address that
     * starts with returnUrl, which is handed to the listener instead of being loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadPayment(String paymentUrl, final String returnUrl, final OnPaymentReturnListener listener) {
        // JavaScript is turned on before the first load, so the payment page already runs with it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so that even the first redirect of the page passes
        // through it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This is a prefix match, so a return address with a path or query after it still
                // matches. returnUrl must not be null, because startsWith(null) throws.
                if (request.getUrl().toString().startsWith(returnUrl)) {
                    listener.onPaymentReturn(request.getUrl());
                    // Returning true stops the web view from loading the return address itself.
                    return true;
                }
                // Every other address loads inside this view.
                return false;
            }
        });
        mWebView.loadUrl(paymentUrl);
    }
}
