/*
 * Wires a JoinUsView's widget fields to views found by id under a source view, and routes clicks
 * on ten of those widgets to the target's handler methods. The constructor looks up every widget,
 * stores it on the target, and for each clickable one also keeps its own reference and installs a
 * debouncing listener that calls back into the target. unbind() reverses this: it nulls the
 * target's fields, detaches the ten listeners and drops its own references. It may run only once
 * per binding; a second call throws.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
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

public class JoinUsView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value is how unbind() detects that the
   * bindings were already cleared.
   */
  private JoinUsView target;

  /**
   * The binding keeps its own reference to each view that gets a listener, because unbind() nulls
   * the target's fields before it detaches listeners and could no longer reach these views through
   * the target.
   */
  private View fakeNameButtonView;

  private View fakeFLNButtonView;

  private View fakeSLNButtonView;

  private View fakeEmailButtonView;

  private View fakeIdButtonView;

  private View genderMaleContainerView;

  private View genderFemaleContainerView;

  private View edtDobView;

  private View tvTermsView;

  private View joinUsButtonView;

  /**
   * Every lookup here is required: if an id is absent from source or the view has the wrong class,
   * the lookup throws and the quoted description names the field, plus the method for clickable
   * views, in the error. Lookups run in order, so an early failure leaves later target fields
   * unassigned.
   */
  public JoinUsView_ViewBinding(final JoinUsView target, View source) {
    this.target = target;

    // Reused for each clickable widget, which is found untyped first so the same object can be
    // stored on the target, kept in a binding field and given a listener.
    View view;
    // Finds the view and casts it to TextView in one step, throwing instead of assigning a view of
    // another class.
    target.mTvBenefitsUniverse = Utils.findRequiredViewAsType(source, R.id.tv_benefits_universe, "field 'mTvBenefitsUniverse'", TextView.class);
    target.mNameInputLayout = Utils.findRequiredViewAsType(source, R.id.name_inputLayout, "field 'mNameInputLayout'", TextInputLayout.class);
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fake_name_button, "field 'mFakeNameButton' and method 'onFakeNamesButtonClick'");
    target.mFakeNameButton = view;
    fakeNameButtonView = view;
    // A DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
    // tap on this button calls onFakeNamesButtonClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, not this.target, so the call does not
        // depend on the field that unbind() nulls; unbind() stops these calls by removing the
        // listener instead.
        target.onFakeNamesButtonClick();
      }
    });
    target.mFLNInputLayout = Utils.findRequiredViewAsType(source, R.id.first_last_name_inputLayout, "field 'mFLNInputLayout'", TextInputLayout.class);
    target.mEdtFLN = Utils.findRequiredViewAsType(source, R.id.edt_first_last_name, "field 'mEdtFLN'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fake_first_last_name_button, "field 'mFakeFLNButton' and method 'onFakeFLNButtonClick'");
    target.mFakeFLNButton = view;
    fakeFLNButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFakeFLNButtonClick();
      }
    });
    target.mSLNInputLayout = Utils.findRequiredViewAsType(source, R.id.second_last_name_inputLayout, "field 'mSLNInputLayout'", TextInputLayout.class);
    target.mEdtSLN = Utils.findRequiredViewAsType(source, R.id.edt_second_last_name, "field 'mEdtSLN'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fake_second_last_name_button, "field 'mFakeSLNButton' and method 'onFakeSLNButtonClick'");
    target.mFakeSLNButton = view;
    fakeSLNButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFakeSLNButtonClick();
      }
    });
    target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_inputLayout, "field 'mEmailInputLayout'", TextInputLayout.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEdtEmail'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.fake_email_button, "field 'mFakeEmailButton' and method 'onFakeEmailButtonClick'");
    target.mFakeEmailButton = view;
    fakeEmailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFakeEmailButtonClick();
      }
    });
    target.mCelInputLayout = Utils.findRequiredViewAsType(source, R.id.cel_inputLayout, "field 'mCelInputLayout'", TextInputLayout.class);
    target.mEdtCel = Utils.findRequiredViewAsType(source, R.id.edt_cel, "field 'mEdtCel'", EditText.class);
    // Bound only as a field with no click handler, so unlike the other fake buttons no binding
    // field or listener exists for it and unbind() only nulls the target's field.
    target.mFakeCellButton = Utils.findRequiredView(source, R.id.fake_cel_button, "field 'mFakeCellButton'");
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.password_inputLayout, "field 'mPasswordInputLayout'", TextInputLayout.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtPassword'", EditText.class);
    target.mSpinnerId = Utils.findRequiredViewAsType(source, R.id.id_spinner, "field 'mSpinnerId'", Spinner.class);
    target.mIdInputLayout = Utils.findRequiredViewAsType(source, R.id.id_inputLayout, "field 'mIdInputLayout'", TextInputLayout.class);
    target.mEdtId = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'mEdtId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fake_id_button, "field 'mFakeIdButton' and method 'onFakeIdButtonClick'");
    target.mFakeIdButton = view;
    fakeIdButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFakeIdButtonClick();
      }
    });
    // Each of the three location levels binds a container, a spinner and a progress bar as plain
    // fields; none of them gets a listener here.
    target.containerDepartamento = Utils.findRequiredView(source, R.id.departamento_container, "field 'containerDepartamento'");
    target.spDepartamento = Utils.findRequiredViewAsType(source, R.id.id_spinner_departamento, "field 'spDepartamento'", Spinner.class);
    target.pbDepartamento = Utils.findRequiredViewAsType(source, R.id.progressBar_departamento, "field 'pbDepartamento'", ProgressBar.class);
    target.containerProvincia = Utils.findRequiredView(source, R.id.provincia_container, "field 'containerProvincia'");
    target.spProvincia = Utils.findRequiredViewAsType(source, R.id.id_spinner_provincia, "field 'spProvincia'", Spinner.class);
    target.pbProvincia = Utils.findRequiredViewAsType(source, R.id.progressBar_provincia, "field 'pbProvincia'", ProgressBar.class);
    target.containerDistrito = Utils.findRequiredView(source, R.id.distrito_container, "field 'containerDistrito'");
    target.spDistrito = Utils.findRequiredViewAsType(source, R.id.id_spinner_distrito, "field 'spDistrito'", Spinner.class);
    target.pbDistrito = Utils.findRequiredViewAsType(source, R.id.progressBar_distrito, "field 'pbDistrito'", ProgressBar.class);
    // The click target is the whole male container; the inner gender_male view bound next is a
    // field only, so its clicks are handled through this container.
    view = Utils.findRequiredView(source, R.id.gender_male_container, "field 'mGenderMaleContainer' and method 'OnGenderMaleClick'");
    target.mGenderMaleContainer = view;
    genderMaleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnGenderMaleClick();
      }
    });
    target.mGenderMaleView = Utils.findRequiredView(source, R.id.gender_male, "field 'mGenderMaleView'");
    view = Utils.findRequiredView(source, R.id.gender_female_container, "field 'mGenderFemaleContainer' and method 'OnGenderFemaleClick'");
    target.mGenderFemaleContainer = view;
    genderFemaleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnGenderFemaleClick();
      }
    });
    target.mGenderFemaleView = Utils.findRequiredView(source, R.id.gender_female, "field 'mGenderFemaleView'");
    target.mTvGenderError = Utils.findRequiredViewAsType(source, R.id.tv_gender_error, "field 'mTvGenderError'", TextView.class);
    target.mDoBInputLayout = Utils.findRequiredViewAsType(source, R.id.dob_inputLayout, "field 'mDoBInputLayout'", TextInputLayout.class);
    // Found untyped first so the listener and edtDobView hold the plain View, while the target's
    // field receives the same object cast to EditText.
    view = Utils.findRequiredView(source, R.id.edt_dob, "field 'mEdtDoB' and method 'onDoBEditClick'");
    // castView checks the already-found view against EditText and throws with the field
    // description on a mismatch, the same check findRequiredViewAsType does in one call.
    target.mEdtDoB = Utils.castView(view, R.id.edt_dob, "field 'mEdtDoB'", EditText.class);
    edtDobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoBEditClick();
      }
    });
    target.mTvFavouriteCinema = Utils.findRequiredViewAsType(source, R.id.tv_favourite_cinema, "field 'mTvFavouriteCinema'", TextView.class);
    target.mBtFavoriteTheater = Utils.findRequiredView(source, R.id.btFavoriteTheater, "field 'mBtFavoriteTheater'");
    target.mCbNewsletter = Utils.findRequiredViewAsType(source, R.id.cb_newsletter, "field 'mCbNewsletter'", CheckBox.class);
    target.mCbTerms = Utils.findRequiredViewAsType(source, R.id.cb_terms, "field 'mCbTerms'", CheckBox.class);
    // Same pattern as the date field: the untyped view gets the listener and is kept in
    // tvTermsView, while mTvTerms receives it cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_terms, "field 'mTvTerms' and method 'OnTermAndCon'");
    target.mTvTerms = Utils.castView(view, R.id.tv_terms, "field 'mTvTerms'", TextView.class);
    tvTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnTermAndCon();
      }
    });
    target.mTvTermsError = Utils.findRequiredViewAsType(source, R.id.tv_terms_error, "field 'mTvTermsError'", TextView.class);
    target.mProgressBarJoinUs = Utils.findRequiredViewAsType(source, R.id.join_us_progressbar, "field 'mProgressBarJoinUs'", ProgressBar.class);
    // The container and the button inside it are bound separately; only the button gets a click
    // handler.
    target.mJoinUsContainer = Utils.findRequiredView(source, R.id.join_us_button_container, "field 'mJoinUsContainer'");
    view = Utils.findRequiredView(source, R.id.bt_join_us, "field 'mJoinUsButton' and method 'onJoinUsButtonClicked'");
    target.mJoinUsButton = view;
    joinUsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJoinUsButtonClicked();
      }
    });
  }

  /**
   * Must be called after the constructor and at most once; afterwards the target's widget fields
   * are null and none of the ten listeners remain.
   */
  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared first while the local is still used to null
    // the target's fields below.
    JoinUsView target = this.target;
    // A second call finds this.target already null and throws IllegalStateException instead of
    // running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned on the target, including the non-clickable ones,
    // so the target keeps no reference to any widget once unbinding completes.
    target.mTvBenefitsUniverse = null;
    target.mNameInputLayout = null;
    target.mEdtName = null;
    target.mFakeNameButton = null;
    target.mFLNInputLayout = null;
    target.mEdtFLN = null;
    target.mFakeFLNButton = null;
    target.mSLNInputLayout = null;
    target.mEdtSLN = null;
    target.mFakeSLNButton = null;
    target.mEmailInputLayout = null;
    target.mEdtEmail = null;
    target.mFakeEmailButton = null;
    target.mCelInputLayout = null;
    target.mEdtCel = null;
    target.mFakeCellButton = null;
    target.mPasswordInputLayout = null;
    target.mEdtPassword = null;
    target.mSpinnerId = null;
    target.mIdInputLayout = null;
    target.mEdtId = null;
    target.mFakeIdButton = null;
    target.containerDepartamento = null;
    target.spDepartamento = null;
    target.pbDepartamento = null;
    target.containerProvincia = null;
    target.spProvincia = null;
    target.pbProvincia = null;
    target.containerDistrito = null;
    target.spDistrito = null;
    target.pbDistrito = null;
    target.mGenderMaleContainer = null;
    target.mGenderMaleView = null;
    target.mGenderFemaleContainer = null;
    target.mGenderFemaleView = null;
    target.mTvGenderError = null;
    target.mDoBInputLayout = null;
    target.mEdtDoB = null;
    target.mTvFavouriteCinema = null;
    target.mBtFavoriteTheater = null;
    target.mCbNewsletter = null;
    target.mCbTerms = null;
    target.mTvTerms = null;
    target.mTvTermsError = null;
    target.mProgressBarJoinUs = null;
    target.mJoinUsContainer = null;
    target.mJoinUsButton = null;

    // Listeners are removed through the binding's own fields because the target's fields were
    // nulled above; each listener captured the target, so removing it also ends the widget's
    // reference back to the target.
    fakeNameButtonView.setOnClickListener(null);
    fakeNameButtonView = null;
    fakeFLNButtonView.setOnClickListener(null);
    fakeFLNButtonView = null;
    fakeSLNButtonView.setOnClickListener(null);
    fakeSLNButtonView = null;
    fakeEmailButtonView.setOnClickListener(null);
    fakeEmailButtonView = null;
    fakeIdButtonView.setOnClickListener(null);
    fakeIdButtonView = null;
    genderMaleContainerView.setOnClickListener(null);
    genderMaleContainerView = null;
    genderFemaleContainerView.setOnClickListener(null);
    genderFemaleContainerView = null;
    edtDobView.setOnClickListener(null);
    edtDobView = null;
    tvTermsView.setOnClickListener(null);
    tvTermsView = null;
    // Last of the ten clickable views; after this the binding holds no view and no target, leaving
    // only the state that makes another unbind() throw.
    joinUsButtonView.setOnClickListener(null);
    joinUsButtonView = null;
  }
}
