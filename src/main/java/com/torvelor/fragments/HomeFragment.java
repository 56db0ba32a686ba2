/*
 * Hosts the home tab: inflates fragment_home and binds a HomePresenter to a new HomeModel, a
 * HomeView over the root view and the activity presenter.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.HomeModel;
import com.torvelor.mvp.presenters.fragments.HomePresenter;
import com.torvelor.mvp.views.fragments.HomeView;

/**
 * Home tab of the dashboard: the highlights carousel.
 */
public class HomeFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        // The presenter is made when the base fragment calls this method; the fragment itself
        // keeps no reference to it.
        return new HomePresenter(new HomeModel(), new HomeView(this, mRootView), getActivityPresenter());
    }
}
