package com.torvelor.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvelor.activities.DashboardActivity;

/**
 * The signed-in member lives in the platform AccountManager as the single account of the app's
 * type: its name is the member's login and its password the member's password.
 */
public class AccountManagerUtility {

    private AccountManagerUtility() {
    }

    public static boolean userAlreadyLogged(Context context) {
        return getLoggedAccount(context) != null;
    }

    /**
     * Only one account of the app's type is allowed (see TorvelorAuthenticator), so the first one
     * is the signed-in member. Null when nobody is signed in.
     */
    public static Account getLoggedAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(Constants.ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static void deleteAccount(Activity activity) {
        // Does nothing when nobody is signed in.
        Account account = getLoggedAccount(activity);
        if (account != null) {
            AccountManager.get(activity).removeAccountExplicitly(account);
        }
    }

    public static void updateUserPass(Context context, Account account, String password) {
        // Replaces only the stored password. The account name, the member's login, stays as it is.
        AccountManager.get(context).setPassword(account, password);
    }

    /**
     * Starts the dashboard again in a fresh task, so no screen keeps the former member's data.
     */
    public static void redirectLogoutUser(Activity activity) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity of the old task. Back then cannot
        // return to a screen that was showing the former member.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
