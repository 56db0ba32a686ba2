/*
 * Hosts the catalog step: inflates fragment_concessions_catalog and binds a
 * ConcessionsCatalogPresenter to a new ConcessionsCatalogModel, a ConcessionsCatalogView over the
 * root view and the activity presenter, logging every resume to analytics.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.ConcessionsCatalogModel;
import com.torvelor.mvp.presenters.fragments.ConcessionsCatalogPresenter;
import com.torvelor.mvp.views.fragments.ConcessionsCatalogView;
import com.torvelor.utils.FireBaseHelper;

/**
 * Product catalog step of the concessions-only purchase.
 */
public class ConcessionsCatalogFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_concessions_catalog, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new ConcessionsCatalogPresenter(new ConcessionsCatalogModel(), new ConcessionsCatalogView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume logs the screen under the class's simple name, so coming back from a later
        // step counts as another open.
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
