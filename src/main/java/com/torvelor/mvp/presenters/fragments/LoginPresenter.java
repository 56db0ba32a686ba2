/*
 * Drives the login form's events. The login button checks that both fields are filled, locks the
 * form and calls LoginModel.login with the user session id chosen in the constructor. A validated
 * member, remembered by the account type from the click, creates the AccountManager account and
 * sets the current user. Any error, lost connection or timeout reported for this model unlocks the
 * form and explains the failure in a dialog. The intent decides whether the guest button shows and
 * whether the join-us form opens at once.
 */
package com.torvelor.mvp.presenters.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.squareup.otto.Subscribe;
import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.JoinUsButtonClickEvent;
import com.torvelor.events.LoginButtonClickEvent;
import com.torvelor.events.LoginErrorEvent;
import com.torvelor.events.NoInternetConnectionEvent;
import com.torvelor.events.PassInputButtonClickEvent;
import com.torvelor.events.RemainAsGuestButtonClickEvent;
import com.torvelor.events.UserInputButtonClickEvent;
import com.torvelor.events.ValidateMemberEvent;
import com.torvelor.fragments.JoinUsFragment;
import com.torvelor.mvp.models.fragments.LoginModel;
import com.torvelor.mvp.views.fragments.LoginView;
import com.torvelor.utils.Constants;
import com.torvelor.utils.FireBaseHelper;
import com.torvelor.utils.SessionManager;

/**
 * Presenter of the sign-in screen. A member validated by the backend becomes the device's
 * account of the app's type (its password kept by AccountManager for the silent re-logins) and
 * the login activity ends with RESULT_OK; "seguir como invitado" ends it with
 * Constants.RESULT_KEEP_AS_GUEST.
 */
public class LoginPresenter extends BaseFragmentPresenter {

    /**
     * Kept typed so its login and class name can be used; the base class holds it too.
     */
    private final LoginModel mModel;
    private final LoginView mView;
    /**
     * Fixed for the presenter's lifetime, so every login attempt from this screen uses the same
     * session.
     */
    private final String mUserSessionId;
    /**
     * Set only when the login button passes validation, so a ValidateMemberEvent heard before a
     * login from this screen is ignored.
     */
    private String mAccountType;

    public LoginPresenter(LoginModel model, LoginView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        mModel = model;
        mView = view;
        setToolbarTitle(R.string.login_title);
        mView.setupTextInputLayouts();
        mView.showInitContentDescriptionPassword();
        FragmentActivity activity = mView.getActivity();
        // The guest button stays hidden unless the intent asks for it.
        mView.setRemainAsGuestVisibility(activity.getIntent().getBooleanExtra(Constants.LOGIN_SHOW_KEEP_AS_GUEST, false));
        // The checkout hands over the session of its order; elsewhere the stored session is used.
        String userSessionId = activity.getIntent().getStringExtra(Constants.LOGIN_USER_SESSION_ID);
        // An id passed in the intent takes priority over the one stored by SessionManager.
        mUserSessionId = userSessionId != null ? userSessionId : SessionManager.getUserSessionId();
        // When present, the previous section is reported as a screen load through FireBaseHelper.
        String previousSection = activity.getIntent().getStringExtra("seccion_previa");
        if (previousSection != null) {
            FireBaseHelper.loadingScreen(previousSection);
        }
        // Opened to register: the join-us form goes over the login form, once (back from it
        // shows the login form).
        if (activity.getIntent().getBooleanExtra(Constants.LOGIN_GO_TO_JOIN_US, false)) {
            // The extra is removed before the fragment is shown.
            activity.getIntent().removeExtra(Constants.LOGIN_GO_TO_JOIN_US);
            mActivityPresenter.goToFragment(new JoinUsFragment(), "JoinUsFragment");
        }
    }

    @Subscribe
    public void onLoginButtonClick(LoginButtonClickEvent event) {
        FragmentActivity activity = mView.getActivity();
        if (activity == null) return;
        boolean valid = true;
        // Both fields are checked before returning, so both errors can show at once.
        if (mView.isUserEmpty()) {
            mView.showUserInputError(activity.getString(R.string.login_account_required));
            valid = false;
        }
        if (mView.isPasswordEmpty()) {
            mView.showPasswordInputError(activity.getString(R.string.password_required));
            valid = false;
        }
        if (!valid) return;

        // The account type is saved before the request, so onMemberValidated can build the
        // account.
        mAccountType = event.getAccountType();
        // The form stays locked until a failure handler below unlocks it.
        mView.disableInteractions();
        mView.hideLoginButton();
        mModel.login(mView.getUsername(), mView.getPassword(), mUserSessionId);
    }

    @Subscribe
    public void onMemberValidated(ValidateMemberEvent event) {
        FragmentActivity activity = mView.getActivity();
        if (activity == null || mAccountType == null) return;
        // The account is named after the typed username, and the typed password is stored for
        // later silent re-logins.
        Account account = new Account(mView.getUsername(), mAccountType);
        AccountManager.get(activity).addAccountExplicitly(account, mView.getPassword(), null);
        BaseApplication.getInstance().setCurrentUser(event.getMember());

        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        // Handing the account name and type to the view sets the authenticator result.
        mView.setAccountAuthenticatorResult(result);
    }

    @Subscribe
    public void onLoginError(LoginErrorEvent event) {
        FragmentActivity activity = mView.getActivity();
        if (activity == null) return;
        String message;
        // Invalid credentials and too many attempts have their own messages; any other code shows
        // the error's own message.
        if (event.getErrorCode() == Constants.CODE_INVALID_CREDENTIALS) {
            message = activity.getString(R.string.login_invalid_credentials);
        } else if (event.getErrorCode() == Constants.CODE_LOGIN_MANY_ATTEMPTS) {
            message = activity.getString(R.string.login_many_attempts);
        } else {
            message = event.getError().getMessage();
        }
        showLoginFailure(activity.getString(R.string.st_error), message);
    }

    @Subscribe
    public void onNoInternetConnection(NoInternetConnectionEvent event) {
        FragmentActivity activity = mView.getActivity();
        if (activity == null) return;
        showLoginFailure(activity.getString(R.string.st_without_internet), activity.getString(R.string.st_no_internet));
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent event) {
        // Timeouts from other models are ignored, matched by the model's simple class name,
        // ignoring case.
        if (!event.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) return;
        FragmentActivity activity = mView.getActivity();
        if (activity == null) return;
        mView.showLoginButton();
        mView.enableInteractions();
        showDialogTimeout(activity);
    }

    /**
     * Unlocks the form so the user can retry. Callers have already checked that the activity
     * exists.
     */
    private void showLoginFailure(String title, String message) {
        mView.showLoginButton();
        mView.enableInteractions();
        showDialog(title, message, "", mView.getActivity().getString(R.string.accept), null, v -> closeDialog());
    }

    @Subscribe
    public void onRemainAsGuest(RemainAsGuestButtonClickEvent event) {
        FragmentActivity activity = mView.getActivity();
        if (activity == null) return;
        // Ends with the guest result code instead of RESULT_OK, so the caller can tell the two
        // apart.
        activity.setResult(Constants.RESULT_KEEP_AS_GUEST);
        activity.finish();
    }

    @Subscribe
    public void onJoinUsButtonClick(JoinUsButtonClickEvent event) {
        // Opens the same join-us form as the intent flag in the constructor, here on demand.
        mActivityPresenter.goToFragment(new JoinUsFragment(), "JoinUsFragment");
    }

    @Subscribe
    public void onUserInputButtonClick(UserInputButtonClickEvent event) {
        mView.clearUserInput();
    }

    /**
     * The password's icon is the help bubble while the field is empty and clears it otherwise.
     */
    @Subscribe
    public void onPassInputButtonClick(PassInputButtonClickEvent event) {
        // A filled password is cleared; an empty one toggles the tooltip.
        if (!mView.isPasswordEmpty()) {
            mView.clearPasswordInput();
        } else if (mView.isTooltipVisible()) {
            mView.hideTooltip();
        } else {
            mView.showTooltip();
        }
    }
}
