/*
 * Holds the cinema list for a theater-list screen, builds city and format filter options from it,
 * and applies the selected city and format to produce the visible list. The filter options are
 * computed lazily from the cinemas passed to setmCinemas and then kept as long as they are
 * non-empty. Network replies arrive through onResponse: a session id triggers member validation
 * when a user is saved, and the encrypted validation reply is decrypted, parsed and acted on.
 * Profile updates and any request failure all end in a PreferredCinemasChangedEvent on the bus.
 */
package com.torvelor.mvp.models.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Parcelable;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.events.PreferredCinemasChangedEvent;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.POSTValidateMemberBinder;
import com.torvelor.network.models.CinemaTypeFilter;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.EncInfoArgsSecure;
import com.torvelor.network.models.EncResponseArgsSecure;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.args.ValidateMemberArgs;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.myprofile.ProfileUpdateResponse;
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
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class MovieTheaterListModel extends BaseFragmentModel
{
    /**
     * Source list for every filter and for getFilteredCinemas; it stays null until setmCinemas is
     * called.
     */
    private ArrayList<MoviesCinemaObject> mCinemas;
    /**
     * Cache of distinct formats; it is filled only while empty, so later setmCinemas calls do not
     * rebuild it.
     */
    private ArrayList<CinemaTypeFilter> mCinemaTypes = new ArrayList<>();
    /**
     * Cache of distinct cities, filled once like mCinemaTypes.
     */
    private ArrayList<CityFilterData> cityFilterData = new ArrayList<>();
    /**
     * A null value means no city filter is applied.
     */
    private CityFilterData mSelectedCity;
    /**
     * A null value means no format filter is applied.
     */
    private CinemaTypeFilter mCinemaTypeFilter;
    private UserSessionId userSessionId;

    /**
     * Compares names ignoring case, so "Lima" and "LIMA" count as the same city.
     */
    private boolean isRepeatedCity(String city) {
        for (CityFilterData cityFilter : cityFilterData) {
            if (cityFilter.getCityName().equalsIgnoreCase(city)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Format names are matched ignoring case, like city names.
     */
    private boolean isRepeatedFormat(String format) {
        for (CinemaTypeFilter cinemaFormat : mCinemaTypes) {
            if(cinemaFormat.getFilterItemName().equalsIgnoreCase(format)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<CityFilterData> getCityFilterData() {
        
        // Rebuilt only while the cache is empty; the first spelling seen wins, so cinemas in
        // "Lima" then "LIMA" give one entry, "Lima".
        if (cityFilterData.isEmpty()) {
            if (mCinemas != null) {
                for (MoviesCinemaObject mCinema : mCinemas) {
                    if (!isRepeatedCity(mCinema.getCity())) {
                        cityFilterData.add(new CityFilterData(mCinema.getCity()));
                    }
                }
            }
        }

        return cityFilterData;
    }

    public ArrayList<CinemaTypeFilter> getCinemaFilterTypes()
    {
        // Unlike getCityFilterData, this loop does not check for a null cinema list, so
        // setmCinemas must have been called first.
        if (mCinemaTypes.isEmpty()) {
            // Ids follow first appearance, starting at 1: formats ["2D","3D"] then ["3d","IMAX"]
            // give 2D=1, 3D=2, IMAX=3, with "3d" skipped as a duplicate.
            int id = 1;
            for (MoviesCinemaObject cinema : mCinemas) {
                ArrayList<String> formats = cinema.getFormats();

                if (formats != null && formats.size() > 0) {
                    for (String format : formats) {
                        if (!isRepeatedFormat(format)) {
                            mCinemaTypes.add(new CinemaTypeFilter(id++, format));
                        }
                    }
                }
            }
        }

        return mCinemaTypes;
    }

    public CityFilterData getSelectedCity() {
        return mSelectedCity;
    }

    public void setSelectedCity(CityFilterData mSelectedCity) {
        this.mSelectedCity = mSelectedCity;
    }

    public CinemaTypeFilter getmCinemaTypeFilter()
    {
        return mCinemaTypeFilter;
    }

    public void setmCinemaTypeFilter(CinemaTypeFilter mCinemaTypeFilter)
    {
        this.mCinemaTypeFilter = mCinemaTypeFilter;
    }

    /**
     * Precondition: mSelectedCity is non-null; callers check it before calling.
     */
    private boolean isValidCity(MoviesCinemaObject mCinema) {
        return mCinema.getCity().equalsIgnoreCase(mSelectedCity.getCityName());
    }

    private boolean isValidFormat(MoviesCinemaObject mCinema) {
        ArrayList<String> formats = mCinema.getFormats();
        // Uses list contains, which matches case-sensitively, unlike the case-insensitive city
        // test; a cinema listing "3d" does not pass a "3D" filter.
        return formats != null && formats.contains(mCinemaTypeFilter.getFilterItemName());
    }

    public UserSessionId getUserSessionId()
    {
        return userSessionId;
    }

    public void setUserSessionId(UserSessionId userSessionId)
    {
        this.userSessionId = userSessionId;
    }

    public ArrayList<MoviesCinemaObject> getFilteredCinemas()
    {

        // With no filter at all, the stored list itself is returned rather than a new list.
        if (mCinemaTypeFilter == null && mSelectedCity == null) {
            return mCinemas;
        }

        ArrayList<MoviesCinemaObject> cinemasFiltered = new ArrayList<>();
        for (MoviesCinemaObject cinema : mCinemas) {
            // With one filter set, only that filter is tested; with both set, a cinema must match
            // both, so city "Lima" and format "3D" keep only Lima cinemas that list "3D".
            if (mCinemaTypeFilter == null || mSelectedCity == null) {
                if (mCinemaTypeFilter != null) {
                    if (isValidFormat(cinema)) {
                        cinemasFiltered.add(cinema);
                    }
                } else {
                    if (mSelectedCity != null && isValidCity(cinema)) {
                        cinemasFiltered.add(cinema);
                    }
                }
            } else {
                if (isValidCity(cinema) && isValidFormat(cinema)) {
                    cinemasFiltered.add(cinema);
                }
            }
        }

        return cinemasFiltered;
    }

    @Override
    public void onResponse(Parcelable response) {
        super.onResponse(response);
        if (response instanceof ProfileUpdateResponse) {
            getBus().post(new PreferredCinemasChangedEvent());
        } else if (response instanceof UserSessionId) {
            UserSessionId userSessionIdResp = (UserSessionId) response;
            // The session is stored on the model before validation is requested.
            userSessionId = userSessionIdResp;
            // Validation is requested only when a saved user exists; the session date and id are
            // persisted in either case.
            if (SharedpreferencesUtils.getSavedUser() != null) {
                validateMember(userSessionIdResp.getUsersessionid());
            }

            SharedpreferencesUtils.setSessionIdCreationDate(Calendar.getInstance());
            SharedpreferencesUtils.setSessionId(userSessionIdResp);
        } else if (response instanceof EncResponseArgsSecure) {
            EncResponseArgsSecure encResponse = (EncResponseArgsSecure) response;
            // If decryption throws, data stays empty; Gson parses an empty string to null, so the
            // method returns at the null check below.
            String data = "";

            try {
                data = Padlook.getInstance().decrypt(encResponse.getEncResponse());
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                    | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            ValidateMemberResponse validateMemberResponse = new Gson().fromJson(data, ValidateMemberResponse.class);
            if (validateMemberResponse == null) {
                return;
            }

            // Result 0 clears the first-time flag and refreshes the saved favourites.
            if (validateMemberResponse.getResult() == 0) {
                BaseApplication.getInstance().setFirstTime(false);
                // Only the preferred complex list is null-checked here; getLoyaltyMember itself is
                // used without a check.
                if (validateMemberResponse.getLoyaltyMember().getPreferredComplexList() != null) {
                    SharedpreferencesUtils.updateCurrentFavorites(validateMemberResponse.getLoyaltyMember().getPreferredComplexList());
                }
            } else if (validateMemberResponse.getResult() == 18) {
                // Credentials were rejected by the server
                getBus().post(new LogoutInvalidCredentialsEvent());
            }
        }
    }

    public void validateMember(String sessionId) {
        // No logged account means no request is sent and no callback follows.
        Account account = AccountManagerUtility.getLoggedAccount(BaseApplication.getContext());

        if (account != null) {
            // Sends the account name, the password held by AccountManager and the given session
            // id.
            ValidateMemberArgs validateMemberArgs = new ValidateMemberArgs(
                    account.name,
                    AccountManager.get(BaseApplication.getContext()).getPassword(account),
                    sessionId
            );

            try {
                String dataJson = new Gson().toJson(validateMemberArgs);
                // The encrypted JSON is kept on the args only so its length can choose the request
                // body below.
                validateMemberArgs.setEncInfo(Padlook.getInstance().encrypt(dataJson));

                // A non-empty result sends an EncInfoArgsSecure wrapping a second encryption of
                // the same JSON; an empty result sends the plain args object.
                if (validateMemberArgs.getEncInfo().length() > 0) {
                    RequestsLauncher.buildPOST(POSTValidateMemberBinder.class
                            , new EncInfoArgsSecure(Padlook.getInstance().encrypt(dataJson)), this).launch();
                } else {
                    RequestsLauncher.buildPOST(POSTValidateMemberBinder.class
                            , validateMemberArgs, this).launch();
                }

            } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException
                    | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException
                    | InvalidKeyException e) {
                // Encryption errors are logged and reported to Crashlytics, and no request is
                // launched.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Throwable t) {
        super.onFailure(requestCode, t);
        // Failures post the same event as a successful profile update, so listeners refresh their
        // state either way.
        getBus().post(new PreferredCinemasChangedEvent());
    }

    @Override
    public void onFailure(int requestCode, MiddleWareError t) {
        super.onFailure(requestCode, t);
        // Middleware errors are handled the same way as thrown failures.
        getBus().post(new PreferredCinemasChangedEvent());
    }

    /**
     * Replaces the list without clearing the city or format caches, so filter options stay based
     * on the first non-empty build.
     */
    public void setmCinemas(ArrayList<MoviesCinemaObject> mCinemas) {
        this.mCinemas = mCinemas;
    }
}
