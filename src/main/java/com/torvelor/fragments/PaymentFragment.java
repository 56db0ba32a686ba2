/*
 * Hosts the card payment step: it inflates the payment layout, hands behaviour to PaymentPresenter
 * and logs each resume. It also turns a scanner result into the same AddGiftCardButtonClick event
 * that a typed gift card code produces. The event goes out on the shared BusProvider bus, so the
 * subscriber that handles typed codes also handles scanned ones.
 */
package com.torvelor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.activities.ScannerActivity;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.AddGiftCardButtonClick;
import com.torvelor.mvp.models.fragments.PaymentModel;
import com.torvelor.mvp.presenters.fragments.PaymentPresenter;
import com.torvelor.mvp.views.fragments.PaymentView;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.Constants;
import com.torvelor.utils.FireBaseHelper;

/**
 * Payment step of the ticket purchase (card, Agora, Yape, gift card).
 */
public class PaymentFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new PaymentPresenter(new PaymentModel(), new PaymentView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }

    /**
     * A gift card code read by the scanner is checked the same way as a typed one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the scanner check, and any other request code passes through with
        // no effect here.
        onScannerResult(requestCode, resultCode, data);
    }

    /**
     * Static, so the check needs no fragment instance. It posts only when all four hold: the
     * request is CODE_REQUEST_SCANNER, the result is RESULT_OK, data is present, and data carries
     * SCAN_RESULT. A cancelled scan or any other request posts nothing.
     */
    static void onScannerResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.CODE_REQUEST_SCANNER && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra(ScannerActivity.SCAN_RESULT) != null) {
            // The scanned text is posted as read, with no trimming or change of case.
            BusProvider.getInstance().post(new AddGiftCardButtonClick(data.getStringExtra(ScannerActivity.SCAN_RESULT)));
        }
    }
}
