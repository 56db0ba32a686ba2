/*
 * Re-checks the signed-in account's stored credentials with the backend and applies the answer to
 * the app's state. validateMember reads the account name and password from AccountManager and adds
 * the current user session id. It encrypts the JSON and posts it with this model as the callback,
 * so the reply comes back through onResponse. A successful reply refreshes the stored and
 * in-memory member. A refusal for invalid credentials is posted on the bus for the presenter to
 * handle.
 */
package com.torvelor.mvp.models.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Parcelable;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.POSTValidateMemberBinder;
import com.torvelor.network.models.EncInfoArgsSecure;
import com.torvelor.network.models.EncResponseArgsSecure;
import com.torvelor.network.models.args.ValidateMemberArgs;
import com.torvelor.network.models.responses.ValidateMemberResponse;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.Constants;
import com.torvelor.utils.Padlook;
import com.torvelor.utils.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

/**
 * Model of the seat step: re-validates the signed-in member, whose points and category the next
 * steps use.
 */
public class SeatSelectionModel extends BaseFragmentModel {

    /**
     * Sends the stored credentials of the signed-in account (nothing for a guest): the member is
     * refreshed, or LogoutInvalidCredentialsEvent is posted when they are no longer valid.
     */
    public void validateMember() {
        // With no signed-in account nothing is sent and onResponse is never called.
        Account account = AccountManagerUtility.getLoggedAccount(BaseApplication.getContext());
        if (account == null) {
            return;
        }
        ValidateMemberArgs args = new ValidateMemberArgs(account.name,
                AccountManager.get(BaseApplication.getContext()).getPassword(account), SessionManager.getUserSessionId());
        // Any failure while encrypting or launching is only recorded to Crashlytics. No request
        // goes out and no event is posted.
        try {
            RequestsLauncher.buildPOST(POSTValidateMemberBinder.class,
                    new EncInfoArgsSecure(Padlook.getInstance().encrypt(new Gson().toJson(args))), this).launch();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResponse(Parcelable response) {
        // The base handling runs first, before this model reads the reply.
        super.onResponse(response);
        // Other response types get only the base handling.
        if (response instanceof EncResponseArgsSecure) {
            ValidateMemberResponse member = null;
            try {
                member = new Gson().fromJson(Padlook.getInstance().decrypt(((EncResponseArgsSecure) response).getEncResponse()),
                        ValidateMemberResponse.class);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // A reply that could not be decrypted or parsed is dropped after being recorded above.
            if (member == null) {
                return;
            }
            // Result 0 means valid: the member is saved to preferences, set as the current user,
            // and flagged as validated for the later checkout steps.
            if (member.getResult() == 0) {
                SharedpreferencesUtils.saveUser(member);
                BaseApplication.getInstance().setCurrentUser(member);
                BaseApplication.getInstance().setMemberWasValidated(true);
            } else if (member.getResult() == Constants.CODE_INVALID_CREDENTIALS) {
                getBus().post(new LogoutInvalidCredentialsEvent());
            }
        }
    }
}
