/*
 * Shows the member data tab by inflating its layout and delegating to MyProfileInfoPresenter,
 * built with its own model and a MyProfileInfoView over this fragment's root view. getInstance
 * attaches the activity presenter before the fragment is shown, and every resume logs a screen
 * open.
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
import com.torvelor.mvp.models.fragments.MyProfileInfoModel;
import com.torvelor.mvp.presenters.fragments.MyProfileInfoPresenter;
import com.torvelor.mvp.views.fragments.MyProfileInfoView;
import com.torvelor.utils.FireBaseHelper;

/**
 * "Mis datos" tab: member data, password change and saved cards.
 */
public class MyProfileInfoFragment extends BaseFragment {

    public static MyProfileInfoFragment getInstance(BaseActivityPresenter presenter) {
        // No arguments bundle is set, and the only input is the activity presenter stored on the
        // instance.
        MyProfileInfoFragment fragment = new MyProfileInfoFragment();
        fragment.setActivityPresenter(presenter);
        return fragment;
    }

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile_info, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new MyProfileInfoPresenter(new MyProfileInfoModel(), new MyProfileInfoView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged after the base resume on every return to the tab, so each visit counts as an
        // open.
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
