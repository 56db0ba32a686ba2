/*
 * Drives the one-click payment screen. The presenter supplies the saved cards through
 * setRecyclerViewCards, then marks the chosen row and its CVV through setRowChecked. It reads the
 * terms and the two consent boxes through the has* methods, which return the current checkbox
 * states. The add-card button and the terms text only post events on the bus.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.adapters.SavedCardAdapter;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.SavedCardAdapterEvent;
import com.torvelor.events.ShowBottomDialogEvent;
import com.torvelor.network.models.SavedCard;

import java.util.List;

/**
 * One-click payment step: the member's saved cards (pick one and type its CVV), "add new card",
 * the terms and the two data-treatment consents.
 */
public class PaymentOneClickView extends BaseFragmentView {

    @BindView(R.id.fragmentPaymentOneClick_recyclerViewCards)
    RecyclerView recyclerViewCards;
    @BindView(R.id.fragmentPaymentOneClick_emptyCardView)
    View noCardsView;
    @BindView(R.id.bt_add_new_card)
    View btAddNewCard;
    @BindView(R.id.cb_terms)
    CheckBox mCbTerms;
    @BindView(R.id.tv_terms)
    TextView mTvTerms;
    @BindView(R.id.tv_terms_error)
    TextView mTvTermsError;
    @BindView(R.id.cb_save_optional)
    CheckBox mCbSaveOptional;
    @BindView(R.id.cb_save_treatments)
    CheckBox mCbSaveTreatments;
    @BindView(R.id.pago_ads_label)
    TextView tvPagoAdsLabel;

    /**
     * Null until setRecyclerViewCards runs, and replaced on every call.
     */
    private SavedCardAdapter mAdapter;

    public PaymentOneClickView(BaseFragment fragment, View view) {
        super(fragment, view);
    }

    public void setNoCardsViewVisibility(boolean visible) {
        noCardsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRecyclerViewCards(List<SavedCard> cards) {
        // A new adapter is built on each call instead of updating the old one, so earlier row
        // state is lost.
        mAdapter = new SavedCardAdapter(cards);
        recyclerViewCards.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerViewCards.setAdapter(mAdapter);
    }

    public void setAddNewCardVisibility(boolean visible) {
        btAddNewCard.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRowChecked(int position, String cvv) {
        // setRecyclerViewCards must have run first, otherwise mAdapter is null and this throws.
        mAdapter.setrowChecked(position, cvv);
    }

    public boolean hasAcceptedTerms() {
        // The state is read live at call time, so validation sees whatever the user has checked at
        // that moment.
        return mCbTerms.isChecked();
    }

    public void showTermsError(boolean show) {
        // The error is never cleared automatically; the caller hides it by passing false.
        mTvTermsError.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean hasToSaveTreatments() {
        return mCbSaveTreatments.isChecked();
    }

    public boolean hasToSaveOptional() {
        return mCbSaveOptional.isChecked();
    }

    /**
     * Same path as the adapter's "add new card" row: the presenter opens the add-card screen.
     */
    @OnClick(R.id.bt_add_new_card)
    public void addNewCardClick() {
        // The arguments are passed exactly as shown, so the handler cannot tell this tap from the
        // adapter's own add-card row.
        getBus().post(new SavedCardAdapterEvent(-1, 2, null));
    }

    @OnClick(R.id.tv_terms)
    public void termsTxt() {
        // Tapping the terms text only asks, through the bus, for the bottom dialog; it does not
        // change the checkbox.
        getBus().post(new ShowBottomDialogEvent());
    }
}
