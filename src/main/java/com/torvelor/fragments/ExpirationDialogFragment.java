/*
 * Builds the year and month choices once in onCreate, lets an ExpirationDialogView show them, and
 * answers a FetchExpirationEvent on the bus by posting the marked pair. The fragment is registered
 * on the bus from onCreate until onDestroy, so it only answers requests during that span.
 */
package com.torvelor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.squareup.otto.Subscribe;
import com.torvelor.events.ExpirationSelectedEvent;
import com.torvelor.events.FetchExpirationEvent;
import com.torvelor.mvp.views.dialogs.ExpirationDialogView;
import com.torvelor.network.models.ExpirationData;
import com.torvelor.utils.BusProvider;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Card expiry picker: a list of years (this year and the next ten) and the twelve months. On
 * accept the marked year and month go out as ExpirationSelectedEvent, "YYYY/MM" for the payment
 * request and "MM/YYYY" for the field.
 */
public class ExpirationDialogFragment extends DialogFragment {

    private ExpirationDialogView mView;
    /**
     * Filled once in onCreate and kept for the fragment's life; getSelected later reads back
     * whichever entries are marked.
     */
    private final ArrayList<ExpirationData> mYears = new ArrayList<>();
    private final ArrayList<ExpirationData> mMonths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i <= 10; i++) {
            mYears.add(new ExpirationData(String.valueOf(year + i)));
        }
        for (int month = 1; month <= 12; month++) {
            // The %02d format pads to two digits, so month 3 becomes "03" while 12 stays "12".
            mMonths.add(new ExpirationData(String.format("%02d", month)));
        }
        BusProvider.register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mView = new ExpirationDialogView(this);
        return mView.setupDialog(mYears, mMonths);
    }

    @Subscribe
    public void onFetchExpiration(FetchExpirationEvent event) {
        String year = getSelected(mYears);
        String month = getSelected(mMonths);
        // If either list has nothing marked, nothing is posted and the requester gets no answer;
        // for year Y and month "03" the event carries "Y/03" and "03/Y".
        if (year != null && month != null) {
            BusProvider.getInstance().post(new ExpirationSelectedEvent(year + "/" + month, month + "/" + year));
        }
    }

    private String getSelected(ArrayList<ExpirationData> list) {
        for (ExpirationData data : list) {
            // Returns the first marked entry, so any later mark in the same list is ignored.
            if (data.isSelected()) return data.getValue();
        }
        return null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        mView.onDismiss();
    }

    @Override
    public void onDestroy() {
        BusProvider.unregister(this);
        super.onDestroy();
    }
}
