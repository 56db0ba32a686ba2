package com.torvelor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.PaymentOneClickModel;
import com.torvelor.mvp.presenters.fragments.PaymentOneClickPresenter;
import com.torvelor.mvp.views.fragments.PaymentOneClickView;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import timber.log.Timber;

/**
 * Payment step with the member's saved cards (one click). The add-card screen's answer (request
 * 102) reaches it through the buy-process presenter.
 */
public class PaymentOneClickFragment extends BaseFragment {

    private PaymentOneClickPresenter mPresenter;

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_one_click, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        mPresenter = new PaymentOneClickPresenter(new PaymentOneClickModel(), new PaymentOneClickView(this, mRootView), getActivityPresenter());
        return mPresenter;
    }

    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            Timber.e(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
