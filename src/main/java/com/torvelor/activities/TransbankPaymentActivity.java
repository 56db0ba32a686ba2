package com.torvelor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.google.gson.Gson;
import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.mvp.views.activities.TransbankPaymentView;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.torvelor.utils.Constants;

/**
 * WebPay (Transbank) payment of the Chile flavour, started for result 124 with the buyer's data
 * and the reservation time left (TB_* extras). The payment page is served by the purchases API
 * (purchases/webpay); it ends by redirecting to purchases/webpay/return with status=approved and
 * the completed order as JSON in "order", or another status. Results: RESULT_OK with
 * TB_COMPLETE_ORDER_RESPONSE, 122 not paid (or left with back), 123 reservation time over.
 */
public class TransbankPaymentActivity extends BaseActivity {

    /**
     * Cancelled on every exit that sets its own result, so the timeout cannot replace that result
     * or call finish() a second time.
     */
    private CountDownTimer mReservationTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transbank_payment);
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        TransbankPaymentView view = new TransbankPaymentView(this);
        BaseActivityPresenter presenter = new BaseActivityPresenter(new BaseActivityModel(), view);
        presenter.setToolbarTitle(R.string.transbank_title);

        Intent intent = getIntent();
        // The return address is this base plus "/return"; onPaymentReturn is called once the page
        // reaches it.
        String base = getString(R.string.api_base_url) + "purchases/webpay";
        String paymentUrl = Uri.parse(base).buildUpon()
                .appendQueryParameter("userSessionId", intent.getStringExtra(Constants.TB_USERSESSIONID))
                .appendQueryParameter("name", intent.getStringExtra(Constants.TB_USER_NAME))
                .appendQueryParameter("email", intent.getStringExtra(Constants.TB_USER_EMAIL))
                .appendQueryParameter("document", intent.getStringExtra(Constants.TB_USER_ID))
                .appendQueryParameter("phone", intent.getStringExtra(Constants.TB_USER_PHONE))
                .build().toString();
        view.loadPayment(paymentUrl, base + "/return", this::onPaymentReturn);

        // A missing TB_REMAINING_CLOCK_TIME extra gives 0, and the screen closes at once with the
        // timeout result. onTick is left empty; only onFinish matters.
        mReservationTimer = new CountDownTimer(intent.getLongExtra(Constants.TB_REMAINING_CLOCK_TIME, 0), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                setResult(Constants.TB_RESULT_TIMEOUT);
                finish();
            }
        }.start();
        return presenter;
    }

    private void onPaymentReturn(Uri returnUrl) {
        // Stop the reservation clock first, so a timeout cannot fire after the payment has already
        // ended.
        mReservationTimer.cancel();
        if ("approved".equals(returnUrl.getQueryParameter("status"))) {
            // The completed order arrives as JSON in the "order" query parameter, which
            // getQueryParameter has already URL-decoded.
            CompleteOrderResponse order = new Gson().fromJson(returnUrl.getQueryParameter("order"), CompleteOrderResponse.class);
            Intent result = new Intent();
            result.putExtra(Constants.TB_COMPLETE_ORDER_RESPONSE, order);
            setResult(RESULT_OK, result);
        } else {
            setResult(Constants.TB_RESULT_ERROR);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving with back counts as not paid, which is the same result as a non-approved status.
        mReservationTimer.cancel();
        setResult(Constants.TB_RESULT_ERROR);
        super.onBackPressed();
    }
}
