/*
 * Shows the notification settings screen through PushNotificationPresenter with a plain base
 * model. The presenter is kept in a field so that each resume can call it after the base resume
 * work.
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
import com.torvelor.mvp.presenters.fragments.PushNotificationPresenter;
import com.torvelor.mvp.views.fragments.PushNotificationView;

/**
 * Notification settings: app notifications, do-not-disturb access and system settings access.
 */
public class PushNotificationFragment extends BaseFragment {

    /**
     * Set in setPresenterInstance, and onResume calls it, so that must have run before the first
     * resume.
     */
    private PushNotificationPresenter mPresenter;

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_push_notification, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        mPresenter = new PushNotificationPresenter(new BaseFragmentModel(), new PushNotificationView(this, mRootView), getActivityPresenter());
        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, including a return from another screen, so the presenter can
        // re-read its state each time.
        mPresenter.onResume();
    }
}
