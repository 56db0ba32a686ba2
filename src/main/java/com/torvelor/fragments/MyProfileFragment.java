/*
 * Shows the profile home by inflating its layout and delegating to MyProfilePresenter, built with
 * its own model and a MyProfileView over this fragment's root view. getInstance attaches the
 * activity presenter before the fragment is shown, and every resume logs a screen open.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.MyProfileModel;
import com.torvelor.mvp.presenters.fragments.MyProfilePresenter;
import com.torvelor.mvp.views.fragments.MyProfileView;
import com.torvelor.utils.FireBaseHelper;

/**
 * "Mi perfil" tab: loyalty summary, last purchases and the links to benefits, purchases,
 * vouchers and the member card.
 */
public class MyProfileFragment extends BaseFragment {

    public static MyProfileFragment getInstance(BaseActivityPresenter presenter) {
        // No arguments bundle is set, and the only input is the activity presenter stored on the
        // instance.
        MyProfileFragment fragment = new MyProfileFragment();
        fragment.setActivityPresenter(presenter);
        return fragment;
    }

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new MyProfilePresenter(new MyProfileModel(), new MyProfileView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the base resume work is done before the open is logged.
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
