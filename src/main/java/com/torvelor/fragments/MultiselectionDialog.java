/*
 * Wraps a MultiselectionDialogView in a DialogFragment. getInstance stores five FilterData lists,
 * the filter type and the calling class name in the arguments. onCreateDialog creates the view and
 * lets it build the Dialog, and onDismiss forwards the close to that same view. The view exists
 * only once onCreateDialog has run, and onDismiss depends on that.
 */
package com.torvelor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvelor.mvp.views.dialogs.MultiselectionDialogView;
import com.torvelor.network.models.FilterData;
import com.torvelor.utils.Constants;

import java.util.ArrayList;

/**
 * Host of the multi-choice filter sheet of the billboard. The lists are handed over as they are
 * (the arguments are not parcelled while the dialog lives), so the caller reads the marks from
 * its own FilterData objects when MultiselectionFilterEvent arrives.
 */
public class MultiselectionDialog extends DialogFragment {

    /**
     * Set in onCreateDialog and used again in onDismiss, so whatever the view gathered while open
     * is still there when it closes.
     */
    private MultiselectionDialogView mView;

    public static MultiselectionDialog getInstance(ArrayList<? extends FilterData> data,
                                                   ArrayList<? extends FilterData> genres,
                                                   ArrayList<? extends FilterData> formats,
                                                   ArrayList<? extends FilterData> languages,
                                                   ArrayList<? extends FilterData> censures,
                                                   int filterType, String callingClass) {
        Bundle args = new Bundle();
        // Any of these lists may be null, in which case the Bundle stores null under that key.
        args.putParcelableArrayList(Constants.KEY_DIALOG_ARRAY_DATA, data);
        args.putParcelableArrayList(Constants.KEY_DIALOG_ARRAY_DATA_GENRE, genres);
        args.putParcelableArrayList(Constants.KEY_DIALOG_ARRAY_DATA_FORMAT, formats);
        args.putParcelableArrayList(Constants.KEY_DIALOG_ARRAY_DATA_LANGUAGE, languages);
        args.putParcelableArrayList(Constants.KEY_DIALOG_ARRAY_DATA_CENSURE, censures);
        args.putInt(Constants.KEY_DIALOG_FILTER_TYPE, filterType);
        args.putString(Constants.KEY_DIALOG_CALLING_CLASS, callingClass);
        MultiselectionDialog dialog = new MultiselectionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mView = new MultiselectionDialogView(this);
        return mView.setupDialog();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first, so the fragment's own dismissal finishes before the view reacts to the
        // close.
        super.onDismiss(dialog);
        mView.onDismiss();
    }
}
