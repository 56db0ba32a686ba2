/*
 * Opens the purchase summary as a dialog: getInstance packs the order, the three show flags, the
 * remaining reservation time, the seats and the upsell items into arguments, and onCreateDialog
 * unpacks them into a CartDetailDialogView, fills it and starts its clock. The view is kept in a
 * field so onDismiss can notify it when the dialog closes.
 */
package com.torvelor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvelor.mvp.views.dialogs.CartDetailDialogView;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.network.models.responses.OrderResponse;
import com.torvelor.network.models.seatplanmodels.Seat;
import com.torvelor.utils.Constants;
import com.torvelor.utils.FireBaseHelper;

import java.util.ArrayList;

/**
 * Host of the purchase summary sheet (seats, tickets, candy, upsell, total and reservation clock).
 */
public class CartDetailDialog extends DialogFragment {

    /**
     * Created in onCreateDialog; onDismiss calls through it, so it is only valid after the dialog
     * was built.
     */
    private CartDetailDialogView mView;

    public static CartDetailDialog getInstance(OrderResponse order, boolean canShowTickets, boolean canShowConcessions,
                                               boolean hasUpsell, long remainingTime, ArrayList<Seat> seats,
                                               ArrayList<ConcessionItemsUpsell> upsell) {
        Bundle args = new Bundle();
        args.putParcelable(Constants.BUYPROCESS_ORDER_INFO_KEY, order);
        args.putBoolean(Constants.BUYPROCESS_CAN_SHOW_TICKETS_KEY, canShowTickets);
        args.putBoolean(Constants.BUYPROCESS_CAN_SHOW_CANDY_KEY, canShowConcessions);
        args.putBoolean(Constants.BUYPROCESS_CAN_SHOW_CANDY_UPSELL_KEY, hasUpsell);
        args.putLong(Constants.BUYPROCESS_REMAINING_TIME_KEY, remainingTime);
        args.putParcelableArrayList(Constants.BUYPROCESS_SELECTED_SEATS_INFO_KEY, seats);
        // The upsell list goes in as a Serializable while the seats go in as a Parcelable list;
        // onCreateDialog reads each back with the matching getter, and the cast of the upsell back
        // to ArrayList is unchecked.
        args.putSerializable(Constants.BUYPROCESS_UPSELL_INFO_KEY, upsell);
        CartDetailDialog dialog = new CartDetailDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        mView = new CartDetailDialogView(this);
        Dialog dialog = mView.setupDialog();
        mView.populate(args.getParcelable(Constants.BUYPROCESS_ORDER_INFO_KEY),
                args.getBoolean(Constants.BUYPROCESS_CAN_SHOW_TICKETS_KEY),
                args.getBoolean(Constants.BUYPROCESS_CAN_SHOW_CANDY_KEY),
                args.getBoolean(Constants.BUYPROCESS_CAN_SHOW_CANDY_UPSELL_KEY),
                args.getParcelableArrayList(Constants.BUYPROCESS_SELECTED_SEATS_INFO_KEY),
                (ArrayList<ConcessionItemsUpsell>) args.getSerializable(Constants.BUYPROCESS_UPSELL_INFO_KEY));
        // The countdown starts only after populate, from the remaining time given at creation, so
        // the clock begins at whatever was left when the sheet was opened.
        mView.startCountDown(args.getLong(Constants.BUYPROCESS_REMAINING_TIME_KEY));
        FireBaseHelper.logOpenScreen("CartDetailDialog");
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwarded after the framework's own dismiss handling so the view can react to the sheet
        // closing.
        mView.onDismiss();
    }
}
