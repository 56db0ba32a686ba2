/*
 * Connects a LoginView to its inflated layout. The constructor looks up each required view by id,
 * stores it in the target's fields and, for clickable views, attaches listeners that call the
 * matching LoginView handlers. Each clicked view is also kept here so that unbind can detach its
 * listener. unbind undoes the whole binding and may run only once; a second call throws
 * IllegalStateException.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Class that allow to Bind the XML-view with the variables
 */
public class LoginView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the target's fields; it is null after unbind, which is how a repeat
   * call is detected.
   */
  private LoginView target;

  /**
   * The eight clicked views, held only so unbind can remove their listeners.
   */
  private View view2131296725;
  private View view2131296720;
  private View view2131297353;
  private View view2131296387;
  private View view2131296388;
  private View view2131296385;
  private View view2131296386;
  private View view2131297008;

  public LoginView_ViewBinding(final LoginView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout lacking any of these views fails at bind time.
    target.mUserInputLayout = Utils.findRequiredViewAsType(source, R.id.user_inputLayout, "field 'mUserInputLayout'", TextInputLayout.class);
    target.mEdtUser = Utils.findRequiredViewAsType(source, R.id.edt_user, "field 'mEdtUser'", EditText.class);
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.password_inputLayout, "field 'mPasswordInputLayout'", TextInputLayout.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtPassword'", EditText.class);
    // Fields typed as plain View need no cast; the description names both the field and the
    // method, so an error about a missing view points at the right member.
    view = Utils.findRequiredView(source, R.id.fake_user_button, "field 'mTooltipUserButton' and method 'onUserButtonClick'");
    target.mTooltipUserButton = view;
    view2131296725 = view;
    // DebouncingOnClickListener lets only the first of several quick clicks reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fake_password_button, "field 'mTooltipPasswordButton' and method 'onPassTooltipClick'");
    target.mTooltipPasswordButton = view;
    view2131296720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassTooltipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'mTvForgotPassword' and method 'onForgotPassword'");
    // castView checks that the found view is a TextView, since this field is narrower than View.
    target.mTvForgotPassword = Utils.castView(view, R.id.tv_forgot_password, "field 'mTvForgotPassword'", TextView.class);
    view2131297353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPassword();
      }
    });
    // This container has no click binding, so it gets no view field of its own here.
    target.mLoginButtonContainer = Utils.findRequiredView(source, R.id.login_button_container, "field 'mLoginButtonContainer'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.login_progressbar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'mBtLogin' and method 'onLoginButtonClick'");
    target.mBtLogin = view;
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_join_us_explanation, "field 'mTvJoinUsExp' and method 'onTorveLorPremium'");
    target.mTvJoinUsExp = Utils.castView(view, R.id.bt_join_us_explanation, "field 'mTvJoinUsExp'", TextView.class);
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTorveLorPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_join_us, "field 'mBtJoinUs' and method 'onJoinUsButtonClick'");
    target.mBtJoinUs = view;
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinUsButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_remain_as_guest, "field 'mBtRemainAsGuest' and method 'onRemainAsGuestClick'");
    target.mBtRemainAsGuest = view;
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemainAsGuestClick();
      }
    });
    target.mKaGContainer = Utils.findRequiredView(source, R.id.keep_as_guest_container, "field 'mKaGContainer'");
    view = Utils.findRequiredView(source, R.id.pass_floating_bubble, "field 'mFloatingBubble' and method 'onFloatingTooltipClick'");
    target.mFloatingBubble = view;
    view2131297008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatingTooltipClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and the field cleared first, so a second unbind finds null and throws.
    LoginView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views is what the null checks in LoginView's animation callback and
    // showLoginButton react to.
    target.mUserInputLayout = null;
    target.mEdtUser = null;
    target.mPasswordInputLayout = null;
    target.mEdtPassword = null;
    target.mTooltipUserButton = null;
    target.mTooltipPasswordButton = null;
    target.mTvForgotPassword = null;
    target.mLoginButtonContainer = null;
    target.mProgressBar = null;
    target.mBtLogin = null;
    target.mTvJoinUsExp = null;
    target.mBtJoinUs = null;
    target.mBtRemainAsGuest = null;
    target.mKaGContainer = null;
    target.mFloatingBubble = null;

    // Removing each listener stops the view from holding an anonymous class that points back to
    // the target.
    view2131296725.setOnClickListener(null);
    view2131296725 = null;
    view2131296720.setOnClickListener(null);
    view2131296720 = null;
    view2131297353.setOnClickListener(null);
    view2131297353 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    view2131297008.setOnClickListener(null);
    view2131297008 = null;
  }
}
