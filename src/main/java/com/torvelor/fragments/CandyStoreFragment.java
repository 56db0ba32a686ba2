/*
 * Hosts the candy step: inflates fragment_candy_store and wires a CandyStorePresenter to a fresh
 * CandyStoreModel, a CandyStoreView over the root view and the activity presenter, then reports
 * the screen to analytics each time it resumes.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.CandyStoreModel;
import com.torvelor.mvp.presenters.fragments.CandyStorePresenter;
import com.torvelor.mvp.views.fragments.CandyStoreView;
import com.torvelor.utils.FireBaseHelper;

/**
 * Candy step of the ticket purchase.
 */
public class CandyStoreFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_candy_store, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new CandyStorePresenter(new CandyStoreModel(), new CandyStoreView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in onResume rather than on creation, so coming back to this step from another
        // screen is counted again, under the class's simple name.
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
