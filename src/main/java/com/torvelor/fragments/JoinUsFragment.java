/*
 * Hosts the registration form: binds a JoinUsPresenter to a new JoinUsModel and a JoinUsView over
 * fragment_join_us, and keeps the presenter so that each resume can notify it and log the screen.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.JoinUsModel;
import com.torvelor.mvp.presenters.fragments.JoinUsPresenter;
import com.torvelor.mvp.views.fragments.JoinUsView;
import com.torvelor.utils.FireBaseHelper;

/**
 * Member registration form ("Únete").
 */
public class JoinUsFragment extends BaseFragment {

    /**
     * Assigned only in setPresenterInstance; onResume calls through it, so that method must have
     * run before the first resume.
     */
    private JoinUsPresenter mPresenter;

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_join_us, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        mPresenter = new JoinUsPresenter(new JoinUsModel(), new JoinUsView(this, mRootView), getActivityPresenter());
        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
