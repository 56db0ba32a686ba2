/*
 * Concessions-only purchase state. The constructor reads the cinema and two flags from the extras
 * once, and the member re-login answers through this model's own onResponse. The upsell request
 * reuses BuyProcessModel's static helper and stores the offer here. Outcomes reach the screens
 * only as bus events.
 */
package com.torvelor.mvp.models.activities;

import android.os.Bundle;
import android.os.Parcelable;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.events.ConcessionsUserValidatedEvent;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.POSTValidateMemberBinder;
import com.torvelor.network.models.EncInfoArgsSecure;
import com.torvelor.network.models.EncResponseArgsSecure;
import com.torvelor.network.models.args.ValidateMemberArgs;
import com.torvelor.network.models.consessions.ConcessionUpsell;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.responses.ValidateMemberResponse;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.Constants;
import com.torvelor.utils.Padlook;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.List;

/**
 * Model of the concessions-only purchase: the cinema chosen on the candy landing (intent extras,
 * with its prime and festival flags), the member's re-login and the upsell offer.
 */
public class ConcessionsBuyProcessModel extends BaseActivityModel {

    /**
     * This field is final, so unlike in the ticket purchase model the cinema is never replaced
     * after construction. It is null when the extras lack it.
     */
    private final MoviesCinemaObject mCinema;
    private final boolean mPrime;
    private final boolean mActiveEventFest;
    /**
     * Null until the first upsell answer; a failed request leaves any earlier offer in place.
     */
    private ConcessionUpsell mConcessions;

    public ConcessionsBuyProcessModel(Bundle extras) {
        mCinema = extras.getParcelable(Constants.CONCESSION_BUY_CINEMA_KEY);
        // Both flags default to false when the extras omit them.
        mPrime = extras.getBoolean(Constants.CONCESSION_BUY_CINEMA_PRIME_KEY, false);
        mActiveEventFest = extras.getBoolean(Constants.CONCESSION_BUY_ACTIVE_EVENT_FEST, false);
    }

    public MoviesCinemaObject getCinema() {
        return mCinema;
    }

    public boolean isPrime() {
        return mPrime;
    }

    public boolean isActiveEventFest() {
        return mActiveEventFest;
    }

    public ConcessionUpsell getConcessions() {
        return mConcessions;
    }

    /**
     * Signs the member in again with the stored credentials: ConcessionsUserValidatedEvent opens
     * the catalogue; rejected credentials post LogoutInvalidCredentialsEvent.
     */
    public void loginRequest(String sessionId, String email, String password) {
        // Encryption or serialization errors are only recorded to Crashlytics, so no request goes
        // out and no event is posted.
        try {
            String dataJson = new Gson().toJson(new ValidateMemberArgs(email, password, sessionId));
            RequestsLauncher.buildPOST(POSTValidateMemberBinder.class,
                    new EncInfoArgsSecure(Padlook.getInstance().encrypt(dataJson)), this).launch();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResponse(Parcelable response) {
        // Only the encrypted member answer is handled after the base handling.
        super.onResponse(response);
        if (response instanceof EncResponseArgsSecure) {
            ValidateMemberResponse member = null;
            try {
                member = new Gson().fromJson(Padlook.getInstance().decrypt(((EncResponseArgsSecure) response).getEncResponse()),
                        ValidateMemberResponse.class);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // A failed decryption or parse leaves member null and ends the handling here with no
            // event.
            if (member == null) {
                return;
            }
            // Unlike the ticket purchase, success only saves the user and posts
            // ConcessionsUserValidatedEvent. No points event is posted and no registered flag is
            // kept.
            if (member.getResult() == 0) {
                SharedpreferencesUtils.saveUser(member);
                BaseApplication.getInstance().setCurrentUser(member);
                getBus().post(new ConcessionsUserValidatedEvent());
            } else if (member.getResult() == Constants.CODE_INVALID_CREDENTIALS) {
                // Any other nonzero result posts nothing.
                getBus().post(new LogoutInvalidCredentialsEvent());
            }
        }
    }

    /** As BuyProcessModel.requestConcessionsDeal. */
    public void requestConcessionsDeal(String cinemaId, String userSessionId, List<String> suggestedDeals) {
        // Sends the same request and posts the same events as the ticket purchase. The lambda
        // writes this model's own field before the success event is posted.
        BuyProcessModel.requestUpsell(cinemaId, userSessionId, suggestedDeals, upsell -> mConcessions = upsell);
    }
}
