package com.torvelor.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.mvp.models.activities.OrderConfirmationModel;
import com.torvelor.mvp.presenters.activities.OrderConfirmationPresenter;
import com.torvelor.mvp.views.activities.OrderConfirmationView;
import com.torvelor.utils.Constants;

/**
 * Order confirmation, after paying ("COMPLETE_ORDER_KEY " …) or from the purchase history
 * ("PURCHASE_DETAIL_KEY"); OrderConfirmationModel reads those extras, IS_NOT_VACCINATED goes to
 * the presenter. Permission answers (cinema mode, alarms) are handed to the presenter.
 */
public class OrderConfirmationActivity extends BaseActivity {

    private OrderConfirmationPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        boolean isNotVaccinated = getIntent().getBooleanExtra(Constants.IS_NOT_VACCINATED, false);
        mPresenter = new OrderConfirmationPresenter(isNotVaccinated, new OrderConfirmationModel(getIntent().getExtras()), new OrderConfirmationView(this));
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
