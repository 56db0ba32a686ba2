/*
 * Hosts the activation form: inflates fragment_data_validation and binds a DataValidationPresenter
 * to a new DataValidationModel, a DataValidationView over the root view and the activity
 * presenter.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.DataValidationModel;
import com.torvelor.mvp.presenters.fragments.DataValidationPresenter;
import com.torvelor.mvp.views.fragments.DataValidationView;
import com.torvelor.utils.FireBaseHelper;

/**
 * Account activation form (member data validation).
 */
public class DataValidationFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_validation, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new DataValidationPresenter(new DataValidationModel(), new DataValidationView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume under the class's simple name, not only on first display, so
        // returning to the form is counted again.
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
