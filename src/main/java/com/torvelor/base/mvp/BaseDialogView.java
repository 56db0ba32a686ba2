/*
 * Holds only a weak reference to its dialog fragment plus the shared bus, so subclasses can reach
 * the fragment and its activity without keeping them alive.
 */
package com.torvelor.base.mvp;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.otto.Bus;
import com.torvelor.utils.BusProvider;

import java.lang.ref.WeakReference;

/**
 * View of a dialog fragment; the subclasses inflate and bind their own dialog layout.
 */
public class BaseDialogView {

    private final WeakReference<DialogFragment> mFragment;
    private final Bus mBus = BusProvider.getInstance();

    public BaseDialogView(DialogFragment fragment) {
        mFragment = new WeakReference<>(fragment);
    }

    public DialogFragment getFragment() {
        return mFragment.get();
    }

    public FragmentActivity getActivity() {
        DialogFragment fragment = mFragment.get();
        // Returns null once the fragment has been collected, and also while the fragment is not
        // attached to an activity.
        return fragment == null ? null : fragment.getActivity();
    }

    public Bus getBus() {
        return mBus;
    }
}
