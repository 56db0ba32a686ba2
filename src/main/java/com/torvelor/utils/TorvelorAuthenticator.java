/*
 * Account authenticator plugged into the Android AccountManager framework. addAccount refuses a
 * second account while a user is logged in, and otherwise hands back an intent for LoginActivity.
 * getAuthToken returns a cached token or, when a password is stored, a fixed token. Account
 * removal is always allowed, and the other operations return null.
 */
package com.torvelor.utils;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.torvelor.R;
import com.torvelor.activities.LoginActivity;

import timber.log.Timber;

public class TorvelorAuthenticator extends AbstractAccountAuthenticator {

    private Context mContext;

    public TorvelorAuthenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, final Bundle options) throws NetworkErrorException {

        // A missing GET_ACCOUNTS permission is only logged; the method carries on either way.
        if (ActivityCompat.checkSelfPermission(mContext, "android.permission.GET_ACCOUNTS") != PackageManager.PERMISSION_GRANTED) {
            Timber.d("Authenticator", "GET_ACCOUNTS not present.");
        }

        // Returns an error bundle with code 400 and the single-account message instead of an
        // intent, so no login screen opens.
        if (AccountManagerUtility.userAlreadyLogged(mContext)) {
            Bundle bundle = new Bundle();
            bundle.putInt(AccountManager.KEY_ERROR_CODE, 400);
            bundle.putString(AccountManager.KEY_ERROR_MESSAGE, mContext.getResources().getString(R.string.torvelor_account_only_one));
            // The Toast is posted to the main looper so it can show no matter which thread
            // AccountManager calls addAccount on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, R.string.torvelor_account_only_one, Toast.LENGTH_SHORT).show();
                }
            });
            return bundle;
        }
        // Returning the intent under KEY_INTENT lets AccountManager start the login screen. The
        // original response travels with it as an extra, along with the account type, token type
        // and a new-account flag.
        final Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("authenticator.account.type", accountType);
        intent.putExtra("authenticator.auth.type", authTokenType);
        intent.putExtra("authenticator.adding.new.account", true);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle reply = new Bundle();
        reply.putParcelable(AccountManager.KEY_INTENT, intent);
        return reply;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle loginOptions) throws NetworkErrorException {

        AccountManager mgr = AccountManager.get(mContext);
        // peekAuthToken reads only the token already cached for this account and type, and returns
        // null when none is stored.
        String authToken = mgr.peekAuthToken(account, authTokenType);

        // Lets give another try to authenticate the user
        if (TextUtils.isEmpty(authToken)) {
            // With no cached token but a stored password, the fixed literal token is used instead.
            final String password = mgr.getPassword(account);
            if (password != null) {
                authToken = "123456";
            }
        }

        // If we get an authToken - we return it
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }
        // Null is returned when there is neither a cached token nor a stored password.
        return null;
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse accountAuthenticatorResponse, final Account account) throws NetworkErrorException {
        Bundle bundle = new Bundle();
        // KEY_BOOLEAN_RESULT true permits removal for every account, with no checks.
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strings) throws NetworkErrorException {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String s) {
        return null;
    }
}
