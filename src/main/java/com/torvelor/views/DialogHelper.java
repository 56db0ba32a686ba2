package com.torvelor.views;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;

/**
 * Explanation dialogs shared by several screens.
 */
public class DialogHelper {

    public static final int OPTION_ACCEPT = 5;
    public static final int OPTION_CANCEL = 6;

    public interface OnDialogOptionListener {
        void onOption(int option);
    }

    /**
     * How to get the Yape approval code, step by step.
     */
    public static void showDialogStepYape(BaseActivity activity) {
        // A null button listener just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.yape_steps_title)
                .setMessage(R.string.yape_steps_message)
                .setPositiveButton(R.string.accept, null)
                .show();
    }

    /**
     * What cinema mode needs (notifications, alarms, do-not-disturb and brightness settings):
     * "Dar permisos" answers OPTION_ACCEPT, "Ahora no" OPTION_CANCEL.
     */
    public static void showDialogModeCine(Activity activity, final OnDialogOptionListener listener) {
        // Not cancelable, so back and outside taps are ignored and the listener always receives
        // exactly one of the two options; the listener must be non-null.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cinema_mode_title)
                .setMessage(R.string.cinema_mode_permissions_message)
                .setPositiveButton(R.string.cinema_mode_give_permissions, (dialog, which) -> listener.onOption(OPTION_ACCEPT))
                .setNegativeButton(R.string.cinema_mode_not_now, (dialog, which) -> listener.onOption(OPTION_CANCEL))
                .setCancelable(false)
                .show();
    }
}
