/*
 * Wraps a ScheduleDialogView in a DialogFragment. getInstance stores one FilterData list, the
 * filter type, the calling class name and a default position in the arguments. onCreateDialog
 * creates the view, which builds the Dialog, and onDismiss forwards the close to that view.
 */
package com.torvelor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torvelor.mvp.views.dialogs.ScheduleDialogView;
import com.torvelor.network.models.FilterData;
import com.torvelor.utils.Constants;

import java.util.ArrayList;

/**
 * Host of the single-choice filter sheet (city, cinema, date, favourite cinema...). The choice
 * comes back as a FilterEvent tagged with the calling class.
 */
public class ScheduleDialog extends DialogFragment {

    /**
     * Created in onCreateDialog and reused by onDismiss, which needs it to exist by then.
     */
    private ScheduleDialogView mView;

    public static ScheduleDialog getInstance(ArrayList<? extends FilterData> data, int filterType,
                                             String callingClass, int defaultPosition) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(Constants.KEY_DIALOG_ARRAY_DATA, data);
        args.putInt(Constants.KEY_DIALOG_FILTER_TYPE, filterType);
        args.putString(Constants.KEY_DIALOG_CALLING_CLASS, callingClass);
        // The position is stored as given, with no range check against the list size here.
        args.putInt(Constants.KEY_DIALOG_DEFAULT_POSITION, defaultPosition);
        ScheduleDialog dialog = new ScheduleDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mView = new ScheduleDialogView(this);
        return mView.setupDialog();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        mView.onDismiss();
    }
}
