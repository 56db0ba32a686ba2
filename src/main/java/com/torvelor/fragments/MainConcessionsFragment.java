/*
 * Puts a ConcessionsPaymentPresenter and its model behind the ticket payment layout and
 * PaymentView, and hands activity results to PaymentFragment's static scanner handler.
 */
package com.torvelor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.ConcessionsPaymentModel;
import com.torvelor.mvp.presenters.fragments.ConcessionsPaymentPresenter;
import com.torvelor.mvp.views.fragments.PaymentView;
import com.torvelor.utils.FireBaseHelper;

/**
 * Payment step of the concessions-only purchase: the ticket payment form driven by the
 * concessions payment presenter. Reported to analytics as "ConcessionsPaymentFragment".
 */
public class MainConcessionsFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the same fragment_payment layout the ticket payment uses, so the PaymentView
        // built below finds the views it expects.
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new ConcessionsPaymentPresenter(new ConcessionsPaymentModel(), new PaymentView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fixed string rather than the class name, so analytics sees this screen under the
        // payment name instead of MainConcessionsFragment.
        FireBaseHelper.logOpenScreen("ConcessionsPaymentFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling to PaymentFragment's static method, which receives the
        // request code, result code and data unchanged.
        PaymentFragment.onScannerResult(requestCode, resultCode, data);
    }
}
