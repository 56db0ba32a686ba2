package com.torvelor.mvp.models.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageManager;
import android.os.Parcelable;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.events.AdvertisementsReceivedEvent;
import com.torvelor.events.CinemasInfoLoadedEvent;
import com.torvelor.events.GetHighlightsErrorEvent;
import com.torvelor.events.GetHighlightsEvent;
import com.torvelor.events.GetMoviesSuccessEvent;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.events.MoviesInfoLoadedEvent;
import com.torvelor.events.RetryScreenEvent;
import com.torvelor.events.ScreenMaintanceEvent;
import com.torvelor.events.UserSessionIdLoginReceivedEvent;
import com.torvelor.events.ValidateMemberEvent;
import com.torvelor.events.VersionEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETAdvertisementsBinder;
import com.torvelor.network.binders.GETCinemasBinder;
import com.torvelor.network.binders.GETConfigurationBinder;
import com.torvelor.network.binders.GETHighlightsBinder;
import com.torvelor.network.binders.GETHighlightsCandyBinder;
import com.torvelor.network.binders.GETMoviesBinder;
import com.torvelor.network.binders.GETUserSessionIdBinder;
import com.torvelor.network.binders.POSTAuthenticateBinder;
import com.torvelor.network.binders.POSTOpenNotificationBinder;
import com.torvelor.network.binders.POSTUpdateProfileBinder;
import com.torvelor.network.binders.POSTValidateMemberBinder;
import com.torvelor.network.models.AdvertisementsMap;
import com.torvelor.network.models.EncInfoArgsSecure;
import com.torvelor.network.models.EncResponseArgsSecure;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.args.ValidateMemberArgs;
import com.torvelor.network.models.authenticate.AuthResponse;
import com.torvelor.network.models.configuration.ConfigurationResponse;
import com.torvelor.network.models.highlights.Highlight;
import com.torvelor.network.models.movieinfo.ListCinema;
import com.torvelor.network.models.movieinfo.ListMovieCacheInfo;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.myprofile.ProfileDataRequest;
import com.torvelor.network.models.responses.HighlightsCandyResponse;
import com.torvelor.network.models.responses.ValidateMemberResponse;
import com.torvelor.network.models.usersessionid.UserSessionId;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.Padlook;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Model of the dashboard: the app's start-up requests (API token, configuration, bootstrap,
 * highlights, advertisements, cinemas and movies), the visitor's user session id, the silent re-validation of
 * a saved member, and the cinemas list. Results are kept here or app-wide and posted on the bus.
 */
public class DashboardModel extends BaseActivityModel {

    /** Backend answers that send the user to the update, maintenance or retry screens. */
    private static final int STATUS_UPGRADE_REQUIRED = 426;
    private static final int STATUS_MAINTENANCE = 503;

    /**
     * This must be set through setUserRegistered before the configuration answers. That answer
     * chooses between re-validating and loading the cinemas.
     */
    private boolean mUserRegistered;
    private UserSessionId mUserSessionId;
    private HighlightsCandyResponse mHighlightsCandy;
    private String mLoyaltyCinemaIdToFav;
    private String mStartingFragment;
    // The menu option to open once the member re-validation answers.
    private String mMenuOptionName;
    // The start-up waits for the saved member's validation, then for the movies (doAfterAuthenticate).
    private boolean mValidatingAtStart;
    /**
     * True from doAfterAuthenticate until the first movies answer, so later movie refreshes don't
     * request the highlights again.
     */
    private boolean mStarting;

    public void sendAuthenticateRequest() {
        Map<String, String> args = new HashMap<>();
        // getAppVersion may give null, and it is sent as is.
        args.put("appVersion", getAppVersion());
        RequestsLauncher.buildPOST(POSTAuthenticateBinder.class, args, this).launch();
    }

    /**
     * Runs once the API clients carry a valid token: loads everything the first screen needs and,
     * for a saved member, starts the re-validation that ends in ValidateMemberEvent.
     */
    public void doAfterAuthenticate() {
        // These three stay outside the chain below, so their answers may arrive in any order
        // relative to it.
        requestBootstrapData();
        requestAdvertisements();
        requestHighlightsCandy();
        // DashboardPresenter's handlers read what the answers before them left, so these follow
        // one another: the configuration (the prime advertising checks it); a saved member's
        // validation, which completes a favourite chosen before signing in only while the start
        // overlay is open (the cinemas close it), and names no menu option, so a restart keeps
        // its screen; the cinemas; the movies (DashboardPresenter.onCinemasLoaded); last the
        // highlights, which open the first screen (a notification's concessions need the
        // cinemas, its reminders the movies).
        mStarting = true;
        // mStarting is set before the chain begins so that its movies answer is recognised as the
        // start-up one.
        requestConfiguration();
    }

    private String getAppVersion() {
        try {
            return BaseApplication.getContext().getPackageManager()
                    .getPackageInfo(BaseApplication.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void requestConfiguration() {
        RequestsLauncher.buildGET(GETConfigurationBinder.class, this).launch();
    }

    private void requestAdvertisements() {
        RequestsLauncher.buildGET(GETAdvertisementsBinder.class, this).launch();
    }

    private void requestHighlightsCandy() {
        RequestsLauncher.buildGET(GETHighlightsCandyBinder.class, this).launch();
    }

    private void requestHighlights() {
        // The highlights arrive as a plain list, so they get their own listener.
        RequestsLauncher.buildGET(GETHighlightsBinder.class, new APICallResponseAdapter<List<Highlight>>() {
            @Override
            public void onResponse(List<Highlight> highlights) {
                BaseApplication.getInstance().setHighlightData(highlights);
                getBus().post(new GetHighlightsEvent());
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                // A backend error gets its own event. A transport failure goes to the shared
                // handler instead.
                getBus().post(new GetHighlightsErrorEvent());
            }

            @Override
            public void onFailure(int httpCode, Throwable throwable) {
                DashboardModel.this.onFailure(httpCode, throwable);
            }
        }).launch();
    }

    public void requestMoviesData() {
        RequestsLauncher.buildGET(GETMoviesBinder.class, this).launch();
    }

    public void requestCinemas() {
        RequestsLauncher.buildGET(GETCinemasBinder.class, this).launch();
    }

    public void requestUserSessionId() {
        RequestsLauncher.buildGET(GETUserSessionIdBinder.class, this).launch();
    }

    /**
     * Re-validates the saved member with the credentials kept by the account manager; once the
     * answer arrives, ValidateMemberEvent names the menu option to open. Without a saved member or
     * account nothing is sent.
     */
    public void initiateLogin(String menuOptionName) {
        Account account = AccountManagerUtility.getLoggedAccount(BaseApplication.getContext());
        // The saved member, the account and the user session id are all required. Missing any one
        // sends nothing.
        if (mUserRegistered && account != null && mUserSessionId != null) {
            // The option is stored before the request so the answer can name it. A later call
            // overwrites it.
            mMenuOptionName = menuOptionName;
            login(account.name, AccountManager.get(BaseApplication.getContext()).getPassword(account),
                    mUserSessionId.getUsersessionid());
        }
    }

    /**
     * The credentials travel encrypted with Padlook (EncInfoArgsSecure of ValidateMemberArgs).
     */
    public void login(String email, String password, String sessionId) {
        ValidateMemberArgs validateMemberArgs = new ValidateMemberArgs(email, password, sessionId);
        try {
            String dataJson = new Gson().toJson(validateMemberArgs);
            RequestsLauncher.buildPOST(POSTValidateMemberBinder.class,
                    new EncInfoArgsSecure(Padlook.getInstance().encrypt(dataJson)), this).launch();
        } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException
                | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException
                | InvalidKeyException e) {
            // Failures are only logged, and no answer or event follows.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Reports that the app was opened from a push notification; the answer is not used.
     */
    public void requestOpenNotification() {
        RequestsLauncher.buildPOST(POSTOpenNotificationBinder.class, mUserSessionId, new APICallResponseAdapter<>()).launch();
    }

    /**
     * Sends the member's changed profile data (the favourite cinemas); the answer is not used here.
     */
    public void updateData(ProfileDataRequest profileDataRequest) {
        RequestsLauncher.buildPOST(POSTUpdateProfileBinder.class,
                BaseApplication.getInstance().getConvertHashProfileData(profileDataRequest), this).launch();
    }

    @Override
    public void onResponse(Parcelable response) {
        super.onResponse(response);
        if (response instanceof AuthResponse) {
            String token = ((AuthResponse) response).getToken();
            // The token is stored and the services rebuilt with it before the start-up requests
            // that depend on it.
            SharedpreferencesUtils.setTokenAuthenticate(token);
            BaseApplication.getInstance().initializeService(token);
            doAfterAuthenticate();
        } else if (response instanceof ConfigurationResponse) {
            BaseApplication.getInstance().setConfigurationData((ConfigurationResponse) response);
            // The flag is taken before initiateLogin, so the validation answer knows to continue
            // the chain.
            mValidatingAtStart = mUserRegistered;
            if (mUserRegistered) {
                initiateLogin(null);
            } else {
                requestCinemas();
            }
        } else if (response instanceof AdvertisementsMap) {
            AdvertisementsMap ads = (AdvertisementsMap) response;
            BaseApplication.getInstance().setAdvertisements(ads);
            getBus().post(new AdvertisementsReceivedEvent(ads));
        } else if (response instanceof HighlightsCandyResponse) {
            mHighlightsCandy = (HighlightsCandyResponse) response;
            BaseApplication.getInstance().setHighlightsCandyResponse(mHighlightsCandy);
        } else if (response instanceof ListMovieCacheInfo) {
            ListMovieCacheInfo cache = (ListMovieCacheInfo) response;
            BaseApplication.getInstance().setCache(cache);
            getBus().post(new GetMoviesSuccessEvent());
            getBus().post(new MoviesInfoLoadedEvent(cache));
            // Only the start-up movies answer moves on to the highlights.
            if (mStarting) {
                mStarting = false;
                requestHighlights();
            }
        } else if (response instanceof ListCinema) {
            getBus().post(new CinemasInfoLoadedEvent((ListCinema) response));
        } else if (response instanceof UserSessionId) {
            mUserSessionId = (UserSessionId) response;
            SharedpreferencesUtils.setSessionIdCreationDate(Calendar.getInstance());
            SharedpreferencesUtils.setSessionId(mUserSessionId);
            getBus().post(new UserSessionIdLoginReceivedEvent(mUserSessionId.getUsersessionid()));
        } else if (response instanceof EncResponseArgsSecure) {
            onMemberValidated((EncResponseArgsSecure) response);
            // The cinemas follow the start-up validation whatever its result, and only once. Later
            // logins do not reload them.
            if (mValidatingAtStart) {
                mValidatingAtStart = false;
                requestCinemas();
            }
        }
    }

    private void onMemberValidated(EncResponseArgsSecure encResponse) {
        String data = "";
        try {
            data = Padlook.getInstance().decrypt(encResponse.getEncResponse());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        ValidateMemberResponse member = new Gson().fromJson(data, ValidateMemberResponse.class);
        if (member == null) {
            return;
        }
        if (member.getResult() == 0) {
            mUserRegistered = true;
            SharedpreferencesUtils.saveUser(member);
            // The favourites are replaced only when the member has a list. Otherwise the stored
            // ones are kept.
            if (member.getLoyaltyMember().getPreferredComplexList() != null) {
                SharedpreferencesUtils.updateCurrentFavorites(member.getLoyaltyMember().getPreferredComplexList());
            }
            // mMenuOptionName is null for the start-up validation, so that validation opens no
            // menu option.
            getBus().post(new ValidateMemberEvent(member, mMenuOptionName));
        } else if (member.getResult() == 18) {
            // Credentials were rejected by the server
            getBus().post(new LogoutInvalidCredentialsEvent());
        }
    }

    @Override
    public void onFailure(int id, MiddleWareError middleWareError) {
        // id is the HTTP status. 426 and 503 have their own screens. Other codes of 500 and above
        // show the retry screen, e.g. 502. Lower codes go to the base handling.
        if (id == STATUS_UPGRADE_REQUIRED) {
            getBus().post(new VersionEvent(middleWareError.getDescriptionError()));
        } else if (id == STATUS_MAINTENANCE) {
            getBus().post(new ScreenMaintanceEvent());
        } else if (id >= 500) {
            getBus().post(new RetryScreenEvent());
        } else {
            super.onFailure(id, middleWareError);
        }
    }

    public boolean isUserRegistered() {
        return mUserRegistered;
    }

    public void setUserRegistered(boolean userRegistered) {
        mUserRegistered = userRegistered;
    }

    public UserSessionId getUserSessionId() {
        return mUserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        // Only the id string is wrapped. No creation date is stored, unlike a session id received
        // from the backend.
        mUserSessionId = new UserSessionId(userSessionId);
    }

    public ListMovieCacheInfo getCache() {
        return BaseApplication.getInstance().getCache();
    }

    public List<Highlight> getHighlights() {
        return BaseApplication.getInstance().getHighlightData();
    }

    public HighlightsCandyResponse getHighlightsCandy() {
        return mHighlightsCandy;
    }

    public String getLoyaltyCinemaIdToFav() {
        return mLoyaltyCinemaIdToFav;
    }

    public void setLoyaltyCinemaIdToFav(String loyaltyCinemaIdToFav) {
        mLoyaltyCinemaIdToFav = loyaltyCinemaIdToFav;
    }

    /**
     * The ID match ignores case. Returns null before the movies are loaded or when none matches.
     */
    public MovieObjectInfo getMovieForID(String movieId) {
        // A null id or no movies yet gives null without a search.
        if (getCache() != null && movieId != null) {
            for (MovieObjectInfo movie : getCache().getMovies()) {
                if (movie.getId().equalsIgnoreCase(movieId)) {
                    return movie;
                }
            }
        }
        return null;
    }

    public String getStartingFragment() {
        return mStartingFragment;
    }

    public void setmStartingFragment(String startingFragment) {
        mStartingFragment = startingFragment;
    }
}
