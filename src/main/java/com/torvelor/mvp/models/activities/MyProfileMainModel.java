package com.torvelor.mvp.models.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Parcelable;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.events.MyProfileEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETMemberDataBinder;
import com.torvelor.network.binders.GETVouchersBinder;
import com.torvelor.network.binders.POSTValidateMemberBinder;
import com.torvelor.network.models.EncInfoArgsSecure;
import com.torvelor.network.models.EncResponseArgsSecure;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.args.ValidateMemberArgs;
import com.torvelor.network.models.bootstrap.BootStrapData;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.myprofile.MemberAllData;
import com.torvelor.network.models.responses.ValidateMemberResponse;
import com.torvelor.network.models.usersessionid.UserSessionId;
import com.torvelor.network.models.voucher.VoucherDetail;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.Padlook;
import com.torvelor.utils.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

/**
 * Data of the profile screen, shared by its two tabs: the member (signed in again so balances and
 * profile are current), benefits and purchases, vouchers, the bootstrap milestones and the cinemas
 * offered as favourite. requestProfileData loads it all and posts MyProfileEvent 0 once everything
 * has arrived; rejected credentials post LogoutInvalidCredentialsEvent, and failures take the
 * model's usual error events.
 */
public class MyProfileMainModel extends BaseActivityModel {

    /** MyProfileEvent type telling that every part of the profile has arrived. */
    public static final int PROFILE_DATA_LOADED = 0;

    private final ArrayList<MoviesCinemaObject> mCinemas;
    /**
     * Starts as the stored member, so getValidateMember has a value before the sign-in answer. It
     * is replaced once a member is validated.
     */
    private ValidateMemberResponse mValidateMember = SharedpreferencesUtils.getSavedUser();
    private final UserSessionId mUserSessionId = SharedpreferencesUtils.getSessionId();
    private MemberAllData mMemberAllData;
    private VoucherDetail mVoucherDetailData;
    /**
     * Profile parts still awaited. Set in onMemberValidated before any part is requested, since
     * each answer decrements it.
     */
    private int mPendingParts;

    /**
     * @param extras the screen's extras: the cinemas offered as favourite
     *               (SessionManager.PROFILE_CINEMAS_KEY)
     */
    public MyProfileMainModel(Bundle extras) {
        mCinemas = extras.getParcelableArrayList(SessionManager.PROFILE_CINEMAS_KEY);
    }

    /**
     * Signs the account's member in again with the stored password and session; the rest is asked
     * for once the member is confirmed.
     */
    public void requestProfileData() {
        // Needs a signed-in account in the AccountManager. Its name and stored password, with the
        // saved user session id, make up the validation arguments.
        Account account = AccountManagerUtility.getLoggedAccount(BaseApplication.getContext());
        ValidateMemberArgs args = new ValidateMemberArgs(account.name,
                AccountManager.get(BaseApplication.getContext()).getPassword(account),
                mUserSessionId.getUsersessionid());
        try {
            // The arguments go as encrypted JSON. If encryption fails, the error is logged and
            // recorded, nothing is sent and no event is posted.
            RequestsLauncher.buildPOST(POSTValidateMemberBinder.class,
                    new EncInfoArgsSecure(Padlook.getInstance().encrypt(new Gson().toJson(args))), this).launch();
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResponse(Parcelable response) {
        super.onResponse(response);
        if (response instanceof EncResponseArgsSecure) {
            onMemberValidated((EncResponseArgsSecure) response);
        } else if (response instanceof BootStrapData) {
            // A bootstrap answer only counts as one loaded part. Its data is read back through
            // BaseApplication, not kept here.
            onPartLoaded();
        }
    }

    private void onMemberValidated(EncResponseArgsSecure encResponse) {
        ValidateMemberResponse member;
        try {
            // On a decryption failure the method records it and returns. Nothing is saved, no part
            // is requested and no event is posted.
            member = new Gson().fromJson(Padlook.getInstance().decrypt(encResponse.getEncResponse()),
                    ValidateMemberResponse.class);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }
        // A result of 18 posts LogoutInvalidCredentialsEvent and stops here, before the member is
        // saved or any part is asked for.
        if (member.getResult() == 18) {
            getBus().post(new LogoutInvalidCredentialsEvent());
            return;
        }
        // The confirmed member replaces the one held here, the one in the shared preferences and
        // the application's current user.
        mValidateMember = member;
        SharedpreferencesUtils.saveUser(member);
        BaseApplication.getInstance().setCurrentUser(member);

        // Member data and vouchers count one each, and the bootstrap counts a third only when the
        // application has none yet. Example: with no bootstrap cached this gives 3, and
        // MyProfileEvent goes out after member data, vouchers and bootstrap have all arrived.
        mPendingParts = getBootStrapData() == null ? 3 : 2;
        RequestsLauncher.buildGET(GETMemberDataBinder.class, mUserSessionId, new PartListener<MemberAllData>() {
            @Override
            public void onResponse(MemberAllData memberAllData) {
                mMemberAllData = memberAllData;
                onPartLoaded();
            }
        }).launch();
        RequestsLauncher.buildGET(GETVouchersBinder.class, mUserSessionId, new PartListener<VoucherDetail>() {
            @Override
            public void onResponse(VoucherDetail voucherDetail) {
                mVoucherDetailData = voucherDetail;
                onPartLoaded();
            }
        }).launch();
        if (getBootStrapData() == null) {
            requestBootstrapData();
        }
    }

    private void onPartLoaded() {
        mPendingParts--;
        // Posts only when the count reaches exactly zero. A failed part never decrements it, so
        // PROFILE_DATA_LOADED is not posted after any part fails.
        if (mPendingParts == 0) {
            getBus().post(new MyProfileEvent(PROFILE_DATA_LOADED));
        }
    }

    public ValidateMemberResponse getValidateMember() {
        return mValidateMember;
    }

    public UserSessionId getUserSessionId() {
        return mUserSessionId;
    }

    public BootStrapData getBootStrapData() {
        return BaseApplication.getInstance().getBootStrapData();
    }

    public MemberAllData getMemberAllData() {
        return mMemberAllData;
    }

    public VoucherDetail getVoucherDetailData() {
        return mVoucherDetailData;
    }

    public ArrayList<MoviesCinemaObject> getmCinemas() {
        return mCinemas;
    }

    /**
     * The id of the cinema with this loyalty code, "" when none of the cinemas has it.
     */
    public String getCinemaIdFromLoyaltyId(String loyaltyId) {
        // The first cinema with an equal loyalty code wins.
        for (MoviesCinemaObject cinema : mCinemas) {
            if (cinema.getLoyaltyCode().equals(loyaltyId)) {
                return cinema.getId();
            }
        }
        return "";
    }

    /**
     * The name of the cinema with this loyalty code, "" when none of the cinemas has it.
     */
    public String getCinemaNameFromLoyaltyId(String loyaltyId) {
        for (MoviesCinemaObject cinema : mCinemas) {
            if (cinema.getLoyaltyCode().equals(loyaltyId)) {
                return cinema.getName();
            }
        }
        return "";
    }

    /**
     * One part of the profile; failures take the model's usual way.
     */
    private abstract class PartListener<T> extends APICallResponseAdapter<T> {

        @Override
        public void onFailure(int httpCode, MiddleWareError error) {
            // A part's failures go to the model's own onFailure, so they raise the usual error
            // events; only answers are handled part by part.
            MyProfileMainModel.this.onFailure(httpCode, error);
        }

        @Override
        public void onFailure(int httpCode, Throwable throwable) {
            MyProfileMainModel.this.onFailure(httpCode, throwable);
        }
    }
}
