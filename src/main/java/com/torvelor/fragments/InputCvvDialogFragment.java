/*
 * Inflates the CVV layout and checks only the length before handing the value on: accept passes a
 * CVV of three or more characters to the listener and otherwise shows an error, while cancel
 * notifies the listener and then closes.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvelor.R;

/**
 * Asks for the CVV of the saved card picked for a one-click payment. The listener checks it and
 * either dismisses the dialog or shows an error under the field.
 */
public class InputCvvDialogFragment extends DialogFragment {

    public interface OnClickInputDialogFragment {
        void onAcceptClick(String cvv);

        void onCancelClick();
    }

    private OnClickInputDialogFragment mListener;
    /**
     * Assigned in onCreateView, so mostrarError works only once the view exists.
     */
    private TextView mTvError;

    public static InputCvvDialogFragment newInstance() {
        return new InputCvvDialogFragment();
    }

    public void setListener(OnClickInputDialogFragment listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_cvv, container, false);
        EditText edtCvv = view.findViewById(R.id.edt_cvv_dialog);
        mTvError = view.findViewById(R.id.tv_cvv_dialog_error);
        view.findViewById(R.id.bt_cvv_dialog_accept).setOnClickListener(v -> {
            String cvv = edtCvv.getText().toString();
            // Only the length is checked here: "12" shows the invalid-CVV text while "123" or
            // "1234" goes on, and this code does not reject non-digits.
            if (cvv.length() < 3) {
                mostrarError(getString(R.string.payment_cvv_invalid_error));
            } else {
                // The dialog stays open on accept; the listener decides whether to dismiss it or
                // call mostrarError.
                mListener.onAcceptClick(cvv);
            }
        });
        view.findViewById(R.id.bt_cvv_dialog_cancel).setOnClickListener(v -> {
            mListener.onCancelClick();
            dismiss();
        });
        return view;
    }

    public void mostrarError(String error) {
        mTvError.setText(error);
        mTvError.setVisibility(View.VISIBLE);
    }
}
