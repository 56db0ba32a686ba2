/*
 * Builds the NPS dialog from two string arguments: getInstance stores the booking and cinema ids,
 * and onCreateDialog hands them to a CartNpsDialogView once its dialog is set up.
 */
package com.torvelor.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvelor.mvp.views.dialogs.CartNpsDialogView;

/**
 * Host of the NPS rating sheet shown after a purchase; the answer goes out with the booking and
 * cinema ids of the order.
 */
public class CartNpsDialog extends DialogFragment {

    private static final String BOOKING_ID_KEY = "NPS_BOOKING_ID";
    private static final String CINEMA_ID_KEY = "NPS_CINEMA_ID";

    public static CartNpsDialog getInstance(String bookingId, String cinemaId) {
        Bundle args = new Bundle();
        args.putString(BOOKING_ID_KEY, bookingId);
        args.putString(CINEMA_ID_KEY, cinemaId);
        CartNpsDialog dialog = new CartNpsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CartNpsDialogView view = new CartNpsDialogView(this);
        Dialog dialog = view.setupDialog();
        // The ids are passed after setupDialog, so the view's dialog already exists when they
        // arrive.
        view.setBookingId(requireArguments().getString(BOOKING_ID_KEY));
        view.setCinemaId(requireArguments().getString(CINEMA_ID_KEY));
        // The next button starts disabled; nothing in this class enables it again, so that is left
        // to the view.
        view.enableButtonNext(false);
        return dialog;
    }
}
