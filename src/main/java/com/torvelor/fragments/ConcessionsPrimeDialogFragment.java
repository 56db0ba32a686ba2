/*
 * Inflates the prime question layout and reports the answer through a listener: accept sends the
 * checkbox state and the trimmed name, while cancel notifies the listener and then closes the
 * dialog.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvelor.R;

/**
 * Prime delivery question of the candy catalog: whether the order is charged to the member's
 * account and the name the order is delivered under.
 */
public class ConcessionsPrimeDialogFragment extends DialogFragment {

    public interface OnClickInputDialogFragment {
        void onCancelClick();

        void onAcceptClick(boolean addToAccount, String primeTitle);
    }

    /**
     * Must be set with setListener before either button is tapped, since both click handlers call
     * it without a null check.
     */
    private OnClickInputDialogFragment mListener;

    public static ConcessionsPrimeDialogFragment newInstance() {
        return new ConcessionsPrimeDialogFragment();
    }

    public void setListener(OnClickInputDialogFragment listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_concessions_prime, container, false);
        CheckBox cbAddToAccount = view.findViewById(R.id.cb_prime_add_to_account);
        EditText edtTitle = view.findViewById(R.id.edt_prime_title);
        // Accept leaves the dialog open and closing it is left to the listener; the name is
        // trimmed, so "  x  " arrives as "x" and an all-blank entry arrives as an empty string.
        view.findViewById(R.id.bt_prime_accept).setOnClickListener(v ->
                mListener.onAcceptClick(cbAddToAccount.isChecked(), edtTitle.getText().toString().trim()));
        view.findViewById(R.id.bt_prime_cancel).setOnClickListener(v -> {
            mListener.onCancelClick();
            dismiss();
        });
        return view;
    }
}
