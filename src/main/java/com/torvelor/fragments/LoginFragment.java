/*
 * Hosts the sign-in screen: inflates fragment_login and binds a LoginPresenter to a new
 * LoginModel, a LoginView over the root view and the activity presenter, logging each resume to
 * analytics.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.LoginModel;
import com.torvelor.mvp.presenters.fragments.LoginPresenter;
import com.torvelor.mvp.views.fragments.LoginView;
import com.torvelor.utils.FireBaseHelper;

/**
 * Sign-in screen of the login activity (member account and password, join us, guest).
 */
public class LoginFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new LoginPresenter(new LoginModel(), new LoginView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged under the class's simple name on every resume, so coming back to sign-in counts
        // as a new open.
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
