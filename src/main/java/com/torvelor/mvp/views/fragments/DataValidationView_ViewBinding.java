/*
 * Binds a DataValidationView's widget fields to views found in a source view tree, wires five of
 * those views to the target's click handlers, and undoes both on unbind. The constructor looks up
 * each id under source, casts it to the expected widget type and assigns it to the target's field.
 * For each clickable view it also keeps its own reference, so the listener can still be detached
 * later. unbind may run only once after construction: it drops the target link, nulls every field
 * it set, then clears the five listeners through the kept references.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the target and the five clickable views between construction and unbind; a non-null target
 * is what marks the binding as still active.
 */
public class DataValidationView_ViewBinding implements Unbinder {
  private DataValidationView target;

  /**
   * Kept separately from target.mBtnEmail because unbind nulls the target's field before it
   * removes this view's listener.
   */
  private View viewFakeEmailButton;

  private View viewFakePasswordButton;

  private View viewFakeRepeatPasswordButton;

  private View viewTerms;

  private View viewSend;

  /**
   * Every lookup is required: a missing id, or a view of the wrong class, makes the library throw
   * with the quoted field description in its message, so the source layout must contain all of
   * these ids.
   */
  public DataValidationView_ViewBinding(final DataValidationView target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so the same object goes to the target
    // field, the kept reference and the listener.
    View view;
    target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_inputLayout, "field 'mEmailInputLayout'", TextInputLayout.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEdtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fake_email_button, "field 'mBtnEmail' and method 'onFakeEmailButtonClick'");
    target.mBtnEmail = view;
    viewFakeEmailButton = view;
    // The debouncing listener suppresses clicks that follow too quickly after an accepted one, so
    // a rapid double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFakeEmailButtonClick();
      }
    });
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.password_inputLayout, "field 'mPasswordInputLayout'", TextInputLayout.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fake_password_button, "field 'mBtnPassword' and method 'onFakePasswordButtonClick'");
    target.mBtnPassword = view;
    viewFakePasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFakePasswordButtonClick();
      }
    });
    target.mTvFakePasswordError = Utils.findRequiredViewAsType(source, R.id.password_fake_error, "field 'mTvFakePasswordError'", TextView.class);
    target.mRepeatPassInputLayout = Utils.findRequiredViewAsType(source, R.id.repeat_password_inputLayout, "field 'mRepeatPassInputLayout'", TextInputLayout.class);
    target.mEdtRepeatPass = Utils.findRequiredViewAsType(source, R.id.edt_repeat_password, "field 'mEdtRepeatPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fake_repeat_password_button, "field 'mBtnRepeatPass' and method 'onFakeRepeasPassButtonClick'");
    target.mBtnRepeatPass = view;
    viewFakeRepeatPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFakeRepeasPassButtonClick();
      }
    });
    target.mCbTerms = Utils.findRequiredViewAsType(source, R.id.cb_terms, "field 'mCbTerms'", CheckBox.class);
    // The terms label is found as a plain View and then cast, so the kept reference and the
    // listener need no TextView type while the target field gets one.
    view = Utils.findRequiredView(source, R.id.tv_terms, "field 'mTvTerms' and method 'onTermn'");
    target.mTvTerms = Utils.castView(view, R.id.tv_terms, "field 'mTvTerms'", TextView.class);
    viewTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermn();
      }
    });
    target.mTvTermsError = Utils.findRequiredViewAsType(source, R.id.tv_Terms_error, "field 'mTvTermsError'", TextView.class);
    target.mSendProgressbar = Utils.findRequiredViewAsType(source, R.id.send_progressbar, "field 'mSendProgressbar'", ProgressBar.class);
    // mSendContainer is bound as a plain View with no class check, unlike the progress bar above
    // it.
    target.mSendContainer = Utils.findRequiredView(source, R.id.send_button_container, "field 'mSendContainer'");
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'mBtnSend' and method 'onSendButtonClick'");
    target.mBtnSend = view;
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClick();
      }
    });
    // The three location groups each bind a container, a Spinner and a ProgressBar; none of them
    // gets a listener here.
    target.containerDepartamento = Utils.findRequiredView(source, R.id.departamento_container, "field 'containerDepartamento'");
    target.spDepartamento = Utils.findRequiredViewAsType(source, R.id.id_spinner_departamento, "field 'spDepartamento'", Spinner.class);
    target.pbDepartamento = Utils.findRequiredViewAsType(source, R.id.progressBar_departamento, "field 'pbDepartamento'", ProgressBar.class);
    target.containerProvincia = Utils.findRequiredView(source, R.id.provincia_container, "field 'containerProvincia'");
    target.spProvincia = Utils.findRequiredViewAsType(source, R.id.id_spinner_provincia, "field 'spProvincia'", Spinner.class);
    target.pbProvincia = Utils.findRequiredViewAsType(source, R.id.progressBar_provincia, "field 'pbProvincia'", ProgressBar.class);
    target.containerDistrito = Utils.findRequiredView(source, R.id.distrito_container, "field 'containerDistrito'");
    target.spDistrito = Utils.findRequiredViewAsType(source, R.id.id_spinner_distrito, "field 'spDistrito'", Spinner.class);
    target.pbDistrito = Utils.findRequiredViewAsType(source, R.id.progressBar_distrito, "field 'pbDistrito'", ProgressBar.class);
    target.mFullDataContainer = Utils.findRequiredView(source, R.id.full_data_container, "field 'mFullDataContainer'");
    target.mSpinnerId = Utils.findRequiredViewAsType(source, R.id.id_spinner, "field 'mSpinnerId'", Spinner.class);
    target.mIdInputLayout = Utils.findRequiredViewAsType(source, R.id.id_inputLayout, "field 'mIdInputLayout'", TextInputLayout.class);
    target.mEdtId = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'mEdtId'", EditText.class);
    // mFakeIdButton is bound without a click listener, so unbind only nulls it and has no listener
    // to remove.
    target.mFakeIdButton = Utils.findRequiredView(source, R.id.fake_id_button, "field 'mFakeIdButton'");
  }

  /**
   * Throws on a second call, since target is nulled on the first; afterwards the target's bound
   * fields are null until a new binding is created.
   */
  @Override
  public void unbind() {
    DataValidationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a repeated call fails at the check above even if a later
    // step throws.
    this.target = null;

    target.mEmailInputLayout = null;
    target.mEdtEmail = null;
    target.mBtnEmail = null;
    target.mPasswordInputLayout = null;
    target.mEdtPassword = null;
    target.mBtnPassword = null;
    target.mTvFakePasswordError = null;
    target.mRepeatPassInputLayout = null;
    target.mEdtRepeatPass = null;
    target.mBtnRepeatPass = null;
    target.mCbTerms = null;
    target.mTvTerms = null;
    target.mTvTermsError = null;
    target.mSendProgressbar = null;
    target.mSendContainer = null;
    target.mBtnSend = null;
    target.containerDepartamento = null;
    target.spDepartamento = null;
    target.pbDepartamento = null;
    target.containerProvincia = null;
    target.spProvincia = null;
    target.pbProvincia = null;
    target.containerDistrito = null;
    target.spDistrito = null;
    target.pbDistrito = null;
    target.mFullDataContainer = null;
    target.mSpinnerId = null;
    target.mIdInputLayout = null;
    target.mEdtId = null;
    target.mFakeIdButton = null;

    // Listeners are detached through the kept references because the target fields were already
    // nulled above; this also drops the anonymous listeners' hold on the target.
    viewFakeEmailButton.setOnClickListener(null);
    viewFakeEmailButton = null;
    viewFakePasswordButton.setOnClickListener(null);
    viewFakePasswordButton = null;
    viewFakeRepeatPasswordButton.setOnClickListener(null);
    viewFakeRepeatPasswordButton = null;
    viewTerms.setOnClickListener(null);
    viewTerms = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
