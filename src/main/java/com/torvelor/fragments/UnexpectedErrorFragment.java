/*
 * Error screen with one retry button wired straight to the event bus. Its presenter is the plain
 * base model, view and presenter trio, so no screen-specific logic runs behind it.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.RetryLoadServices;
import com.torvelor.utils.BusProvider;

/**
 * Shown when the app is offline or the backend timed out; "Reintentar" asks the dashboard to load
 * everything again.
 */
public class UnexpectedErrorFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unexpected_error, container, false);
        // The click only posts a new RetryLoadServices on the shared bus. The fragment itself
        // neither hides nor reloads anything; that is left to whatever subscribes to the event.
        view.findViewById(R.id.bt_retry).setOnClickListener(v -> BusProvider.getInstance().post(new RetryLoadServices()));
        return view;
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new BaseFragmentPresenter(new BaseFragmentModel(), new BaseFragmentView(this, mRootView), getActivityPresenter());
    }
}
