/*
 * Binds the one-click payment fragment's views into a PaymentOneClickView and wires two click
 * handlers, and unbind undoes all of it. The constructor fills the target's fields from the
 * inflated layout. It also keeps the two clickable views in fields of its own so unbind can detach
 * their listeners later. unbind must run only once, after the view hierarchy is no longer used; a
 * second call throws.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;

public class PaymentOneClickView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value means the bindings are already
     * cleared.
     */
    private PaymentOneClickView target;

    private View view7f09007a;
    private View view7f090468;

    public PaymentOneClickView_ViewBinding(final PaymentOneClickView target, View source) {
        this.target = target;

        View view;
        target.recyclerViewCards = Utils.findRequiredViewAsType(source, R.id.fragmentPaymentOneClick_recyclerViewCards, "field 'recyclerViewCards'", RecyclerView.class);
        target.noCardsView = Utils.findRequiredView(source, R.id.fragmentPaymentOneClick_emptyCardView, "field 'noCardsView'");
        // One lookup fills both the field and the listener. The quoted string names the field and
        // method in the error raised if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.bt_add_new_card, "field 'btAddNewCard' and method 'addNewCardClick'");
        target.btAddNewCard = view;
        view7f09007a = view;
        // The debouncing listener filters out rapid repeat taps, so a double tap does not run
        // addNewCardClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addNewCardClick();
            }
        });
        target.mCbTerms = Utils.findRequiredViewAsType(source, R.id.cb_terms, "field 'mCbTerms'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_terms, "field 'mTvTerms' and method 'termsTxt'");
        // castView gives the field a typed TextView from the same found view, while the plain View
        // is kept so its listener can be removed later.
        target.mTvTerms = Utils.castView(view, R.id.tv_terms, "field 'mTvTerms'", TextView.class);
        view7f090468 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.termsTxt();
            }
        });
        target.mTvTermsError = Utils.findRequiredViewAsType(source, R.id.tv_terms_error, "field 'mTvTermsError'", TextView.class);
        target.mCbSaveOptional = Utils.findRequiredViewAsType(source, R.id.cb_save_optional, "field 'mCbSaveOptional'", CheckBox.class);
        target.mCbSaveTreatments = Utils.findRequiredViewAsType(source, R.id.cb_save_treatments, "field 'mCbSaveTreatments'", CheckBox.class);
        target.tvPagoAdsLabel = Utils.findRequiredViewAsType(source, R.id.pago_ads_label, "field 'tvPagoAdsLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        // A local copy lets the field be nulled at once, so a second call fails on the check below
        // before touching any view.
        PaymentOneClickView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewCards = null;
        target.noCardsView = null;
        target.btAddNewCard = null;
        target.mCbTerms = null;
        target.mTvTerms = null;
        target.mTvTermsError = null;
        target.mCbSaveOptional = null;
        target.mCbSaveTreatments = null;
        target.tvPagoAdsLabel = null;

        // The anonymous listeners capture the target, so clearing them stops the views from
        // keeping it reachable.
        view7f09007a.setOnClickListener(null);
        view7f09007a = null;
        view7f090468.setOnClickListener(null);
        view7f090468 = null;
    }
}
