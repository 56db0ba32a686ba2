/*
 * Wraps the login screen's widgets for a presenter. It reads and checks the user and password
 * fields, shows their errors, toggles the tooltip bubble and the guest option, and swaps the login
 * button for a progress bar while a login runs. Most user actions are not handled here but posted
 * as events on the bus from getBus(), so the subscriber decides what each click means. Only the
 * premium button and the authenticator result act on the activity directly. setupTextInputLayouts
 * needs the fields already bound, and showLoginButton undoes hideLoginButton even while its
 * animation is still running.
 */
package com.torvelor.mvp.views.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.activities.PlanetPremiumActivity;
import com.torvelor.base.BaseAuthenticatorActivity;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.AnalyticsClickEvent;
import com.torvelor.events.GoRecoverPasswordEvent;
import com.torvelor.events.JoinUsButtonClickEvent;
import com.torvelor.events.LoginButtonClickEvent;
import com.torvelor.events.PassInputButtonClickEvent;
import com.torvelor.events.RemainAsGuestButtonClickEvent;
import com.torvelor.events.UserInputButtonClickEvent;
import com.torvelor.utils.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;

public class LoginView extends BaseFragmentView {

    @BindView(R.id.user_inputLayout)
    TextInputLayout mUserInputLayout;
    @BindView(R.id.edt_user)
    EditText mEdtUser;

    @BindView(R.id.password_inputLayout)
    TextInputLayout mPasswordInputLayout;
    @BindView(R.id.edt_password)
    EditText mEdtPassword;

    /**
     * Tap targets for the user and password helpers; their clicks become UserInputButtonClickEvent
     * and PassInputButtonClickEvent.
     */
    @BindView(R.id.fake_user_button)
    View mTooltipUserButton;
    @BindView(R.id.fake_password_button)
    View mTooltipPasswordButton;

    @BindView(R.id.tv_forgot_password)
    TextView mTvForgotPassword;

    /**
     * Holds the login button; it is shrunk, faded and hidden in favour of mProgressBar while a
     * login runs.
     */
    @BindView(R.id.login_button_container)
    View mLoginButtonContainer;
    @BindView(R.id.login_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.bt_login)
    View mBtLogin;

    @BindView(R.id.bt_join_us_explanation)
    TextView mTvJoinUsExp;
    @BindView(R.id.bt_join_us)
    View mBtJoinUs;
    @BindView(R.id.bt_remain_as_guest)
    View mBtRemainAsGuest;
    /**
     * Container of the remain-as-guest option; the three visibility methods below act on it, not
     * on mBtRemainAsGuest itself.
     */
    @BindView(R.id.keep_as_guest_container)
    View mKaGContainer;

    /**
     * Tooltip bubble shown by showTooltip and dismissed by its own click or by any password edit.
     */
    @BindView(R.id.pass_floating_bubble)
    View mFloatingBubble;

    public LoginView(BaseFragment fragmentView, View mRootView) {
        super(fragmentView, mRootView);
    }

    /**
     * Both emptiness checks read the live text, so whitespace-only input counts as non-empty.
     */
    public boolean isUserEmpty() {
        return mEdtUser.getText().toString().isEmpty();
    }

    public boolean isPasswordEmpty() {
        return mEdtPassword.getText().toString().isEmpty();
    }

    /**
     * Sets the error under the user field; the text watcher clears it again on the next edit by
     * setting an empty string.
     */
    public void showUserInputError(String error_text) {
        mUserInputLayout.setError(error_text);
    }

    public void showPasswordInputError(String error_text) {
        mPasswordInputLayout.setError(error_text);
    }

    /**
     * Call once: each call adds another pair of text watchers, while the focus listeners simply
     * replace earlier ones.
     */
    public void setupTextInputLayouts() {
        mEdtUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a pending error, so a message from the lost-focus check lasts
                // only until the user types.
                mUserInputLayout.setError("");
                Activity act = getActivity();
                // Text can change after the fragment is detached, when there is no activity to
                // load drawables from.
                if (act == null) return;

                // The clear icon appears only while there is text: typing "a" shows
                // ic_close_primary, and deleting back to length 0 removes it. clearUserInput
                // checks these drawables before clearing.
                mEdtUser.setCompoundDrawablesWithIntrinsicBounds(null, null, s.length() == 0 ? null :
                        act.getDrawable(R.drawable.ic_close_primary), null);
            }
        });
        mEdtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPasswordInputLayout.setError("");

                Activity act = getActivity();
                if (act == null) return;

                // Unlike the user field, the password field always gets an icon, help when empty
                // and clear when filled. The content description follows it, so a screen reader
                // announces the matching action.
                mTooltipPasswordButton.setContentDescription(act.getString(
                        s.length() == 0 ? R.string.st_cd_action_open_informative_help
                                : R.string.st_cd_action_clear_text));

                mEdtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, act.getDrawable(
                        s.length() == 0 ? R.drawable.ic_interrogation : R.drawable.ic_close_primary), null);

                // Any password edit hides the bubble, including one that empties the field.
                hideTooltip();
            }
        });

        mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving a field empty shows its required error; a filled field keeps whatever
                // error it had.
                if (!hasFocus) {
                    if (mEdtUser.getText().toString().isEmpty()) {
                        showUserInputError(getActivity().getString(R.string.login_account_required));
                    }
                } else {
                    // Focusing the user field moves the password label from the layout hint into
                    // the field hint, then posts an analytics event; the password listener does
                    // the mirror image for the user field.
                    mPasswordInputLayout.setHint("");
                    mEdtPassword.setHint(getActivity().getString(R.string.password));
                    getBus().post(new AnalyticsClickEvent("nsocio"));
                }
            }
        });
        mEdtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the user field: blurring an empty password field shows
                // password_required.
                if (!hasFocus) {
                    if (mEdtPassword.getText().toString().isEmpty()) {
                        showPasswordInputError(getActivity().getString(R.string.password_required));
                    }
                } else {
                    mUserInputLayout.setHint("");
                    mEdtUser.setHint(getActivity().getString(R.string.login_account_hint));
                    getBus().post(new AnalyticsClickEvent("contrasena"));
                }
            }
        });
    }

    /**
     * Sets the description the password button starts with, before any edit has run the watcher.
     */
    public void showInitContentDescriptionPassword() {
        Activity act = getActivity();
        if (act == null) return;
        mTooltipPasswordButton.setContentDescription(act.getString(R.string.st_cd_action_open_informative_help));
    }

    /**
     * Shrinks the container to 30% and fades it out over 400 ms, then hides it and fades the
     * progress bar in over 300 ms.
     */
    public void hideLoginButton() {
        mLoginButtonContainer.animate().scaleX(0.3f).scaleY(0.3f).alpha(0f).setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The animation can end after unbind has nulled these fields, so it stops
                        // there.
                        if (mLoginButtonContainer == null || mProgressBar == null) return;

                        // INVISIBLE keeps the container's space, so the layout around it does not
                        // move when the bar appears.
                        mLoginButtonContainer.setVisibility(View.INVISIBLE);

                        // Alpha starts at 0 so the bar fades in rather than appearing at full
                        // opacity.
                        mProgressBar.setAlpha(0f);
                        mProgressBar.setVisibility(View.VISIBLE);
                        // setListener(null) drops any listener left on the bar's animator from an
                        // earlier run.
                        mProgressBar.animate().alpha(1f).setDuration(300).setListener(null).start();
                    }
                }).start();
    }

    /**
     * Restores the idle state from any point of hideLoginButton; each view is null-checked because
     * this can run after unbind.
     */
    public void showLoginButton() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        if (mLoginButtonContainer != null) {
            // An answer faster than the hide animation must not be undone by its end.
            mLoginButtonContainer.animate().setListener(null).cancel();
            // cancel leaves the container at mid-animation values, about 0.65 scale and 0.5 alpha
            // at the midpoint, so all three are reset by hand.
            mLoginButtonContainer.setScaleX(1f);
            mLoginButtonContainer.setScaleY(1f);
            mLoginButtonContainer.setAlpha(1f);
            mLoginButtonContainer.setVisibility(View.VISIBLE);
        }
        // Only the login button is re-enabled here; widgets turned off by disableInteractions stay
        // off.
        if (mBtLogin != null)
            mBtLogin.setEnabled(true);
    }

    /**
     * Clears only when the field shows a compound drawable, which the watcher sets only for
     * non-empty text.
     */
    public void clearUserInput() {
        if (ViewUtils.checkForCompoaundDrawables(mEdtUser.getCompoundDrawables()) > 0)
            mEdtUser.setText("");
    }

    /**
     * After its first edit the password field always has an icon, help or clear, so this check
     * passes whether or not there is text.
     */
    public void clearPasswordInput() {
        if (ViewUtils.checkForCompoaundDrawables(mEdtPassword.getCompoundDrawables()) > 0)
            mEdtPassword.setText("");

    }

    public boolean isTooltipVisible() {
        return mFloatingBubble.getVisibility() == View.VISIBLE;
    }

    public void showTooltip() {
        mFloatingBubble.setVisibility(View.VISIBLE);
    }

    public void hideTooltip() {
        mFloatingBubble.setVisibility(View.GONE);
    }

    /**
     * These three methods all switch the same container; GONE lets the layout reclaim its space.
     */
    public void showRemainAsGuestButton() {
        mKaGContainer.setVisibility(View.VISIBLE);
    }

    public void hideRemainAsGuestButton() {
        mKaGContainer.setVisibility(View.GONE);
    }

    public void setRemainAsGuestVisibility(boolean isVisible) {
        mKaGContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Disables the nine interactive widgets during a login; enableInteractions lists the same
     * nine, so a widget added to one list belongs in the other.
     */
    public void disableInteractions() {
        mEdtUser.setEnabled(false);
        mEdtPassword.setEnabled(false);
        mTooltipUserButton.setEnabled(false);
        mTooltipPasswordButton.setEnabled(false);
        mBtJoinUs.setEnabled(false);
        mBtLogin.setEnabled(false);
        mBtRemainAsGuest.setEnabled(false);
        mTvForgotPassword.setEnabled(false);
        mTvJoinUsExp.setEnabled(false);
    }

    public void enableInteractions() {
        mEdtUser.setEnabled(true);
        mEdtPassword.setEnabled(true);
        mTooltipUserButton.setEnabled(true);
        mTooltipPasswordButton.setEnabled(true);
        mBtJoinUs.setEnabled(true);
        mBtRemainAsGuest.setEnabled(true);
        mTvForgotPassword.setEnabled(true);
        mTvJoinUsExp.setEnabled(true);
        mBtLogin.setEnabled(true);
    }

    /**
     * Returns the raw, untrimmed text; an empty field gives an empty string.
     */
    public String getUsername() {
        return mEdtUser.getText().toString();
    }

    public String getPassword() {
        return mEdtPassword.getText().toString();
    }

    /**
     * Hands the account bundle to the authenticator activity, sets RESULT_OK and closes it. Any
     * other host activity is left untouched and the bundle is dropped.
     */
    public void setAccountAuthenticatorResult(Bundle result) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        if (activity instanceof BaseAuthenticatorActivity) {
            BaseAuthenticatorActivity authActivity = (BaseAuthenticatorActivity) activity;
            authActivity.setAccountAuthenticatorResult(result);
            authActivity.setResult(Activity.RESULT_OK);
            authActivity.finish();
        }
    }

    @OnClick(R.id.pass_floating_bubble)
    public void onFloatingTooltipClick() {
        hideTooltip();
    }

    @OnClick(R.id.fake_user_button)
    public void onUserButtonClick() {
        getBus().post(new UserInputButtonClickEvent());
    }

    @OnClick(R.id.fake_password_button)
    public void onPassTooltipClick() {
        getBus().post(new PassInputButtonClickEvent());
    }

    /**
     * The analytics event and JoinUsButtonClickEvent are posted 300 ms after the tap, on the
     * thread that handled the click.
     */
    @OnClick(R.id.bt_join_us)
    public void onJoinUsButtonClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBus().post(new AnalyticsClickEvent("unete"));
                getBus().post(new JoinUsButtonClickEvent());
            }
        }, 300L);
    }

    /**
     * Same 300 ms delay as join-us before RemainAsGuestButtonClickEvent is posted.
     */
    @OnClick(R.id.bt_remain_as_guest)
    public void onRemainAsGuestClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBus().post(new RemainAsGuestButtonClickEvent());
            }
        }, 300L);
    }

    /**
     * Opens the premium screen directly rather than through the bus.
     */
    @OnClick(R.id.bt_join_us_explanation)
    public void onTorveLorPremium() {
        starPlanetPremiumActivity();
    }


    @OnClick(R.id.tv_forgot_password)
    public void onForgotPassword() {
        // The event carries the FORGOT_PASSWORD tag for its subscriber.
        getBus().post(new GoRecoverPasswordEvent("FORGOT_PASSWORD"));
    }

    @OnClick(R.id.bt_login)
    public void onLoginButtonClick() {
        // The event carries the ACCOUNT_TYPE string resource for its subscriber.
        getBus().post(new LoginButtonClickEvent(getActivity().getString(R.string.ACCOUNT_TYPE)));
    }

    /**
     * Abrir activity con detalle de torvelor Premiun
     */
    public void starPlanetPremiumActivity() {
        // Does nothing when the fragment is detached.
        FragmentActivity act = getActivity();
        if (act == null) return;

        Intent intent = new Intent(act, PlanetPremiumActivity.class);
        intent.putParcelableArrayListExtra("MORE_CINEMAS_KEY", null);
        act.startActivity(intent);

    }
}
