package com.torvelor.base;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;

/**
 * BaseActivity that can answer an AccountManager request (what AccountAuthenticatorActivity does
 * for plain activities): the result set here is handed back when the screen finishes, and a
 * screen closed without one reports the request as cancelled.
 */
public abstract class BaseAuthenticatorActivity extends BaseActivity {

    private AccountAuthenticatorResponse mAccountAuthenticatorResponse;
    private Bundle mResultBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Present only when AccountManager started this screen. Without it finish() behaves as
        // usual.
        mAccountAuthenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (mAccountAuthenticatorResponse != null) {
            // Tells the requester its request is now being handled by this screen.
            mAccountAuthenticatorResponse.onRequestContinued();
        }
    }

    /**
     * Only the last result set before finish() is sent.
     */
    public final void setAccountAuthenticatorResult(Bundle result) {
        mResultBundle = result;
    }

    @Override
    public void finish() {
        if (mAccountAuthenticatorResponse != null) {
            if (mResultBundle != null) {
                mAccountAuthenticatorResponse.onResult(mResultBundle);
            } else {
                mAccountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Cleared, so a second finish() cannot answer the same request twice.
            mAccountAuthenticatorResponse = null;
        }
        super.finish();
    }
}
