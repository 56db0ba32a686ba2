/*
 * Flattens the suggested deals of a ConcessionUpsell into one list of items for a
 * CartUpsellDialogView, then exposes that view's chosen quantities, accept-button state and
 * dismissal to the buy-process presenters.
 */
package com.torvelor.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvelor.mvp.views.dialogs.CartUpsellDialogView;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.network.models.consessions.ConcessionUpsell;
import com.torvelor.network.models.consessions.Deals;
import com.torvelor.utils.Constants;

import java.util.ArrayList;

/**
 * Host of the "mejora tu combo" sheet: the products of every suggested deal, with their chosen
 * quantities kept for the upsell update.
 */
public class CartUpsellDialog extends DialogFragment {

    /**
     * Set in onCreateDialog; every public method below calls through it, so none of them may run
     * before the dialog is created.
     */
    private CartUpsellDialogView mView;

    public static CartUpsellDialog getInstance(ConcessionUpsell concessionUpsell) {
        Bundle args = new Bundle();
        args.putParcelable(Constants.BUYPROCESS_UPSELL_INFO_KEY, concessionUpsell);
        CartUpsellDialog dialog = new CartUpsellDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ConcessionUpsell upsell = requireArguments().getParcelable(Constants.BUYPROCESS_UPSELL_INFO_KEY);
        ArrayList<ConcessionItemsUpsell> items = new ArrayList<>();
        // A null upsell or a null deal list gives an empty sheet rather than an error; each deal's
        // concessions are appended in deal order, so two deals with 2 and 3 items give one list of
        // 5.
        if (upsell != null && upsell.getDeals() != null) {
            for (Deals deal : upsell.getDeals()) {
                items.addAll(deal.getDealConcessions());
            }
        }
        mView = new CartUpsellDialogView(this);
        Dialog dialog = mView.setupDialog();
        mView.populate(items);
        return dialog;
    }

    public ArrayList<ConcessionItemsUpsell> getConcessionItemsUpsell() {
        return mView.getConcessionItemsUpsell();
    }

    public void setButtonAcceptUpsellEnabled(int count) {
        // The count becomes a flag: 0 or less disables the accept button and 1 or more enables it,
        // so a count of 2 enables it.
        mView.setButtonAcceptUpsellEnabled(count > 0);
    }

    /**
     * Closes the sheet; called by the buy-process presenters once the upsell is answered.
     */
    public void onDismiss() {
        mView.onDismiss();
    }
}
