package com.torvelor.utils;

import android.app.Activity;
import android.content.Intent;

import com.torvelor.activities.LoginActivity;
import com.torvelor.activities.MyProfileMainActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.network.ServiceProvider;
import com.torvelor.network.models.CurrentUser;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.usersessionid.UserSessionId;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;

import java.util.ArrayList;

/**
 * Entry points of the member session shared by the screens: where the profile button leads, the
 * login and join-us screens, and logging out.
 */
public class SessionManager {

    /** Extra of MyProfileMainActivity: the cinemas offered as the favourite cinema. */
    public static final String PROFILE_CINEMAS_KEY = "PROFILE_CINEMAS_KEY";

    private SessionManager() {
    }

    /**
     * The user session id stored with the last session, or "" when none was stored yet.
     */
    public static String getUserSessionId() {
        UserSessionId userSessionId = SharedpreferencesUtils.getSessionId();
        // Callers get "" rather than null, so they can send it without a null check.
        return userSessionId != null ? userSessionId.getUsersessionid() : "";
    }

    /**
     * A signed-in member gets the profile; anybody else the login, whose result (request 100)
     * the calling screen handles.
     */
    public static void manageMenuProfileEvent(Activity activity, ArrayList<MoviesCinemaObject> cinemas) {
        // The choice depends on the device account, not on the in-memory member.
        if (AccountManagerUtility.userAlreadyLogged(activity)) {
            showProfile(activity, cinemas);
        } else {
            showLogin(activity);
        }
    }

    /**
     * Same as the profile button, for callers without a cinema list: the app's loaded cinemas
     * are used.
     */
    public static void manageMyProfile(Activity activity, ArrayList<MoviesCinemaObject> cinemas) {
        // Only null falls back to the application's cinemas. An empty list is passed on unchanged.
        manageMenuProfileEvent(activity, cinemas != null ? cinemas
                : BaseApplication.getInstance().getCines().getCinemas());
    }

    public static void showProfile(Activity activity, ArrayList<MoviesCinemaObject> cinemas) {
        Intent intent = new Intent(activity, MyProfileMainActivity.class);
        // The profile reads the favourite-cinema choices from this extra. A null list is put as
        // null.
        intent.putParcelableArrayListExtra(PROFILE_CINEMAS_KEY, cinemas);
        activity.startActivity(intent);
    }

    public static void showLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Both login entries open with the keep-as-guest flag off.
        intent.putExtra(Constants.LOGIN_SHOW_KEEP_AS_GUEST, false);
        // Started for a result, so the calling activity receives the login outcome under
        // LOGIN_REQUEST_CODE in onActivityResult.
        activity.startActivityForResult(intent, Constants.LOGIN_REQUEST_CODE);
    }

    public static void showJoinUs(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(Constants.LOGIN_SHOW_KEEP_AS_GUEST, false);
        intent.putExtra(Constants.LOGIN_GO_TO_JOIN_US, true);
        // Unlike showLogin, this is not started for a result, so the caller is never told the
        // outcome.
        activity.startActivity(intent);
    }

    /**
     * Forgets the member (device account, current and saved member, JWT) and starts over on the
     * dashboard.
     */
    public static void onLogout(Activity activity) {
        // The account, the in-memory member, the saved member and the token are cleared before the
        // redirect. This way the dashboard starts with no member.
        AccountManagerUtility.deleteAccount(activity);
        // The cast selects the CurrentUser overload for the null argument.
        BaseApplication.getInstance().setCurrentUser((CurrentUser) null);
        SharedpreferencesUtils.saveUser(null);
        // After this, later requests no longer carry the old member's token.
        ServiceProvider.getsInstance().invalidateUserToken();
        AccountManagerUtility.redirectLogoutUser(activity);
    }
}
