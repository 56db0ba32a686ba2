package com.torvelor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.torvelor.R;
import com.torvelor.base.BaseApplication;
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

    /**
     * The one-click presenter acts only while BaseApplication.isTypePay() is false, the card-form
     * presenters only while it is true (its default): this screen holds it false while it lives.
     */
    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        // The flag is set before the presenter is built, so from its construction on only the
        // one-click presenter acts.
        BaseApplication.getInstance().setTypePay(false);
        mPresenter = new PaymentOneClickPresenter(new PaymentOneClickModel(), new PaymentOneClickView(this, mRootView), getActivityPresenter());
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        // The flag is reset in onDestroy, not onDestroyView or onPause, so it stays false while
        // this fragment sits in the back stack.
        BaseApplication.getInstance().setTypePay(true);
        super.onDestroy();
    }

    /**
     * mPresenter only exists once setPresenterInstance has run. Crypto and encoding failures are
     * logged and reported but not rethrown, so the result is then dropped here.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            Timber.e(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
