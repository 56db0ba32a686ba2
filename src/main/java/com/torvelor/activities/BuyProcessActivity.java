/*
 * A thin shell around the ticket purchase flow. BaseActivity gets the presenter from
 * setPresenterInstance, which builds it from an intent flag, a model over the intent extras and a
 * view that wraps this activity. Menu, result and back-press callbacks are passed on to that
 * presenter, which decides each outcome, so the field must be set before any of them runs.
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
import com.torvelor.mvp.models.activities.BuyProcessModel;
import com.torvelor.mvp.presenters.activities.BuyProcessPresenter;
import com.torvelor.mvp.views.activities.BuyProcessView;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * Ticket purchase: seats, tickets, candy and payment steps. The movie, session and cinema extras
 * (MOVIEDETAIL_MOVIE_KEY, MOVIEDETAIL_SESSION_KEY, MOVIEDETAIL_CINEMA_INFO_KEY) are read by
 * BuyProcessModel; IS_REMAINING_POINTS (a not-vaccinated session) goes to the presenter.
 */
public class BuyProcessActivity extends BaseActivity {

    private BuyProcessPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_process);
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        // False when the extra is missing.
        boolean isRemainingPoints = getIntent().getBooleanExtra("IS_REMAINING_POINTS", false);
        // getExtras returns null when the intent carries no extras; the model gets it as it is.
        mPresenter = new BuyProcessPresenter(isRemainingPoints, new BuyProcessModel(getIntent().getExtras()), new BuyProcessView(this));
        return mPresenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The presenter's return decides whether the menu is shown.
        return mPresenter.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return mPresenter.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Falls back to the default handling only when the presenter returns false.
        return mPresenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first; in a FragmentActivity it routes results started from fragments to
        // them, and the presenter still sees every result.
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
        // True means the presenter consumed the press; only false leaves the screen the default
        // way.
        if (!mPresenter.handleBackPress()) {
            super.onBackPressed();
        }
    }
}
