/*
 * Shows the Agora Pay waiting screen for one payment: getInstance stores the model class name and
 * the payment id as arguments, and setPresenterInstance reads both back to build an
 * AgoraPayStepsPresenter with its model, its view and the activity presenter.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.AgoraPayStepsModel;
import com.torvelor.mvp.presenters.fragments.AgoraPayStepsPresenter;
import com.torvelor.mvp.views.fragments.AgoraPayStepsView;

/**
 * Agora Pay waiting step: tells the user how to approve the payment while its status is watched.
 */
public class AgoraPayStepsFragment extends BaseFragment {

    private static final String CLASS_NAME_KEY = "AGORA_CLASS_NAME";
    private static final String PAYMENT_ID_KEY = "AGORA_PAYMENT_ID";

    /**
     * @param modelClassName simple name of the buy-process model that started the payment
     */
    public static AgoraPayStepsFragment getInstance(String modelClassName, String paymentId) {
        // Both values travel in the fragment arguments and are read back with requireArguments,
        // which throws if the fragment was created without arguments.
        Bundle args = new Bundle();
        args.putString(CLASS_NAME_KEY, modelClassName);
        args.putString(PAYMENT_ID_KEY, paymentId);
        AgoraPayStepsFragment fragment = new AgoraPayStepsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agora_pay_steps, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        AgoraPayStepsPresenter presenter = new AgoraPayStepsPresenter(new AgoraPayStepsModel(),
                new AgoraPayStepsView(this, mRootView), getActivityPresenter(),
                requireArguments().getString(CLASS_NAME_KEY));
        // The payment id is set after construction but before the presenter is returned, so the
        // presenter holds it from the moment it is handed back.
        presenter.setPaymentId(requireArguments().getString(PAYMENT_ID_KEY));
        return presenter;
    }
}
