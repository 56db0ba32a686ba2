package com.torvelor.mvp.models.fragments;

import android.os.Parcelable;

import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.LoginErrorEvent;
import com.torvelor.events.ValidateMemberEvent;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.POSTValidateMemberBinder;
import com.torvelor.network.models.EncInfoArgsSecure;
import com.torvelor.network.models.EncResponseArgsSecure;
import com.torvelor.network.models.args.ValidateMemberArgs;
import com.torvelor.network.models.responses.ValidateMemberResponse;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.Constants;
import com.torvelor.utils.Padlook;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * Sign-in of the login screen: the member's login (document or e-mail) and password go to the
 * backend Padlook-encrypted, tied to a user session. A validated member is kept as the saved member
 * and posted as ValidateMemberEvent; a refusal is a LoginErrorEvent whose code is the backend's
 * result (Constants.CODE_INVALID_CREDENTIALS for a wrong login or password).
 */
public class LoginModel extends BaseFragmentModel {

    public void login(String userName, String password, String userSessionId) {
        // The whole JSON of login, password and session is encrypted, and the request carries only
        // the encrypted text.
        String dataJson = new Gson().toJson(new ValidateMemberArgs(userName, password, userSessionId));
        try {
            RequestsLauncher.buildPOST(POSTValidateMemberBinder.class,
                    new EncInfoArgsSecure(Padlook.getInstance().encrypt(dataJson)), this).launch();
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // When encryption fails nothing is sent and no event is posted, so the login screen
            // gets no answer.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResponse(Parcelable response) {
        super.onResponse(response);
        // Other answers only get the base handling.
        if (!(response instanceof EncResponseArgsSecure)) {
            return;
        }
        ValidateMemberResponse member;
        try {
            member = new Gson().fromJson(Padlook.getInstance().decrypt(((EncResponseArgsSecure) response).getEncResponse()),
                    ValidateMemberResponse.class);
        } catch (GeneralSecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // A reply that cannot be decrypted reaches the login screen as error -1.
            dispatchErrorDialog(-1, e);
            return;
        }
        // Result 0 is a validated member. It is saved before the event is posted, so listeners
        // already find it as the saved member.
        if (member.getResult() == 0) {
            SharedpreferencesUtils.saveUser(member);
            // The kept favourites are replaced only when the member brings a list; otherwise they
            // stay as they were.
            if (member.getLoyaltyMember().getPreferredComplexList() != null) {
                SharedpreferencesUtils.updateCurrentFavorites(member.getLoyaltyMember().getPreferredComplexList());
            }
            getBus().post(new ValidateMemberEvent(member, null));
        } else {
            // Any other result goes to the login screen as its code, with a message for wrong
            // credentials and a general one otherwise.
            dispatchErrorDialog(member.getResult(), new Exception(member.getResult() == Constants.CODE_INVALID_CREDENTIALS
                    ? "Usuario o contraseña incorrectos." : "No pudimos validar tus datos."));
        }
    }

    /** Its failures are the login screen's alone: not the app-wide APIErrorEvent a purchase behind it takes. */
    @Override
    public void dispatchErrorDialog(int id, Throwable t) {
        getBus().post(new LoginErrorEvent(id, t));
    }
}
