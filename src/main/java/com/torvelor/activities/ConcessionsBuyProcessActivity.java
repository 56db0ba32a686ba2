/*
 * A thin shell around the concessions purchase flow. The presenter comes from
 * setPresenterInstance, built from a model over the intent extras and a view that wraps this
 * activity. The menu, activity-result and back-press callbacks all go to that presenter, so it
 * must exist before the first of them arrives.
 */
package com.torvelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.mvp.models.activities.ConcessionsBuyProcessModel;
import com.torvelor.mvp.presenters.activities.ConcessionsBuyProcessPresenter;
import com.torvelor.mvp.views.activities.ConcessionsBuyProcessView;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * Concessions-only purchase: catalog and payment steps. The extras (CONCESSION_BUY_CINEMA_KEY,
 * CONCESSION_BUY_CINEMA_PRIME_KEY, CONCESSION_BUY_ACTIVE_EVENT_FEST) are read by
 * ConcessionsBuyProcessModel.
 */
public class ConcessionsBuyProcessActivity extends BaseActivity {

    private ConcessionsBuyProcessPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concessions_buy_process);
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        // getExtras returns null when the intent carries no extras; the model gets it as it is.
        mPresenter = new ConcessionsBuyProcessPresenter(new ConcessionsBuyProcessModel(getIntent().getExtras()), new ConcessionsBuyProcessView(this));
        return mPresenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Whether the menu is shown is left to the presenter.
        return mPresenter.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return mPresenter.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Default handling runs only when the presenter does not consume the item.
        return mPresenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called first so that results meant for fragments reach them; the presenter then handles
        // every request code.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            mPresenter.handleResult(requestCode, resultCode, data);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // The one-click result re-encrypts the saved card; a cipher failure is recorded.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the presenter reports it did not handle the press.
        if (!mPresenter.handleBackPress()) {
            super.onBackPressed();
        }
    }
}
