/*
 * Binds the payment screen's views into a PaymentView and routes taps on the card and interbank
 * buttons to its click handlers. The two button views are kept in fields of their own so unbind
 * can remove their listeners after clearing the target's fields. Every lookup is required, so a
 * layout missing any of these ids fails while this object is being built.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;

public class PaymentView_ViewBinding implements Unbinder {
    private PaymentView target;

    private View view7f09006a;
    private View view7f090075;

    public PaymentView_ViewBinding(final PaymentView target, View source) {
        this.target = target;

        View view;
        // Both buttons are held as plain Views, so the lookup result goes straight into the field
        // with no cast.
        view = Utils.findRequiredView(source, R.id.btCard, "field 'mBtCard' and method 'onCardButtonClick'");
        target.mBtCard = view;
        view7f09006a = view;
        // Debounced so a quick double tap runs onCardButtonClick once; the performClick call in
        // setAmountZero also arrives through this listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btInterbank, "field 'mBtInterbank' and method 'onInterbankButtonClick'");
        target.mBtInterbank = view;
        view7f090075 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInterbankButtonClick();
            }
        });
        // The card stub must be bound here because PaymentView inflates it lazily on the first
        // card selection.
        target.mVsCard = Utils.findRequiredViewAsType(source, R.id.vsCard, "field 'mVsCard'", ViewStub.class);
        target.mVsInterbank = Utils.findRequiredViewAsType(source, R.id.vsInterbank, "field 'mVsInterbank'", ViewStub.class);
        target.mCardShadow = Utils.findRequiredView(source, R.id.cardShadow, "field 'mCardShadow'");
        target.mInterbankShadow = Utils.findRequiredView(source, R.id.interbankShadow, "field 'mInterbankShadow'");
        target.tvPaymentTitle = Utils.findRequiredViewAsType(source, R.id.tv_payment_title, "field 'tvPaymentTitle'", TextView.class);
        target.mMethodSelector = Utils.findRequiredViewAsType(source, R.id.method_selector, "field 'mMethodSelector'", LinearLayout.class);
        target.tvPagoAdsLabel = Utils.findRequiredViewAsType(source, R.id.pago_ads_label, "field 'tvPagoAdsLabel'", TextView.class);
        target.mSvCardPayment = Utils.findRequiredViewAsType(source, R.id.sv_main_payment, "field 'mSvCardPayment'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        // Nulling the field before clearing anything makes a later unbind call throw instead of
        // touching released views.
        PaymentView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtCard = null;
        target.mBtInterbank = null;
        target.mVsCard = null;
        target.mVsInterbank = null;
        target.mCardShadow = null;
        target.mInterbankShadow = null;
        target.tvPaymentTitle = null;
        target.mMethodSelector = null;
        target.tvPagoAdsLabel = null;
        target.mSvCardPayment = null;

        // Removing the listeners drops their captured reference to the target.
        view7f09006a.setOnClickListener(null);
        view7f09006a = null;
        view7f090075.setOnClickListener(null);
        view7f090075 = null;
    }
}
