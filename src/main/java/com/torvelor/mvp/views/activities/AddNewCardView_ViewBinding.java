/*
 * Binds the card-entry form's views from a layout root into AddNewCardView's fields and routes
 * taps on seven of them to the view's handler methods. The constructor runs once per binding: the
 * base binding goes first, then each view is looked up by id, cast where the field needs a
 * narrower type, and stored on the target. Every view that gets a click listener is also kept in a
 * private field of this class, so that unbind can detach it later. unbind must be called at most
 * once; it clears the target's fields, then the listeners, then hands off to the base binding.
 */
package com.torvelor.mvp.views.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityView_ViewBinding;
import com.torvelor.views.LatoEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddNewCardView_ViewBinding extends BaseActivityView_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that as its "already
   * cleared" marker.
   */
  private AddNewCardView target;

  /**
   * This and the other private View fields hold only the views that got a listener, so unbind can
   * remove those listeners without needing the target's fields, which it has already cleared.
   */
  private View fakeCardButtonView;

  private View expirationView;

  private View fakeCvvButtonView;

  private View fakeOwnerButtonView;

  private View fakeDocumentButtonView;

  private View termsView;

  private View saveCardView;

  private View saveButtonView;

  public AddNewCardView_ViewBinding(AddNewCardView target, View source) {
    // The base binding fills in the base class's fields from the same source before this class
    // binds its own fields.
    super(target, source);

    this.target = target;

    View view;
    // The quoted text only names the field in the exception that ButterKnife's Utils throws when
    // the id is absent from source or the view has another type.
    target.mIvVisa = Utils.findRequiredViewAsType(source, R.id.ivVisa, "field 'mIvVisa'", ImageView.class);
    target.mIvAmex = Utils.findRequiredViewAsType(source, R.id.ivAmex, "field 'mIvAmex'", ImageView.class);
    target.mIvMasterCard = Utils.findRequiredViewAsType(source, R.id.ivMasterCard, "field 'mIvMasterCard'", ImageView.class);
    target.mIvDiners = Utils.findRequiredViewAsType(source, R.id.ivDiners, "field 'mIvDiners'", ImageView.class);
    target.mEdtCard = Utils.findRequiredViewAsType(source, R.id.edt_card, "field 'mEdtCard'", LatoEditText.class);
    target.mCardInputLayout = Utils.findRequiredViewAsType(source, R.id.card_inputLayout, "field 'mCardInputLayout'", TextInputLayout.class);
    // The view is stored uncast, because mFakeCardButton takes a plain View.
    view = Utils.findRequiredView(source, R.id.fake_card_button, "field 'mFakeCardButton' and method 'clearCardNumber'");
    target.mFakeCardButton = view;
    fakeCardButtonView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // re-enables it by posting to the main thread. A second tap on any debounced view before that
    // post runs is dropped, so a double tap calls clearCardNumber once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor parameter, not the field, so it keeps target
        // reachable until unbind removes it.
        target.clearCardNumber();
      }
    });
    target.mEdtExpiration = Utils.findRequiredViewAsType(source, R.id.edt_expiration, "field 'mEdtExpiration'", LatoEditText.class);
    target.mExpirationInputLayout = Utils.findRequiredViewAsType(source, R.id.expiration_inputLayout, "field 'mExpirationInputLayout'", TextInputLayout.class);
    // Expiration clicks go through mFakeExpirationButton to showExpirationDialog, as AddNewCardView
    // annotates.
    view = Utils.findRequiredView(source, R.id.fake_expiration_button, "field 'mFakeExpirationButton' and method 'showExpirationDialog'");
    target.mFakeExpirationButton = view;
    expirationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showExpirationDialog();
      }
    });
    target.mEdtCvv = Utils.findRequiredViewAsType(source, R.id.edt_cvv, "field 'mEdtCvv'", LatoEditText.class);
    target.mCvvInputLayout = Utils.findRequiredViewAsType(source, R.id.cvv_inputLayout, "field 'mCvvInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fake_cvv_button, "field 'mFakeCvvButton' and method 'onCvvButton'");
    target.mFakeCvvButton = view;
    fakeCvvButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCvvButton();
      }
    });
    target.mEdtOwner = Utils.findRequiredViewAsType(source, R.id.edt_owner, "field 'mEdtOwner'", LatoEditText.class);
    target.mOwnerInputLayout = Utils.findRequiredViewAsType(source, R.id.owner_inputLayout, "field 'mOwnerInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fake_owner_button, "field 'mFakeOwnerButton' and method 'clearOwner'");
    target.mFakeOwnerButton = view;
    fakeOwnerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearOwner();
      }
    });
    target.mIdSpinner = Utils.findRequiredViewAsType(source, R.id.id_spinner, "field 'mIdSpinner'", Spinner.class);
    target.mEdtDocument = Utils.findRequiredViewAsType(source, R.id.edt_document, "field 'mEdtDocument'", LatoEditText.class);
    target.mDocumentInputLayout = Utils.findRequiredViewAsType(source, R.id.document_inputLayout, "field 'mDocumentInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fake_document_button, "field 'mFakeDocumentButton' and method 'clearDocument'");
    target.mFakeDocumentButton = view;
    fakeDocumentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearDocument();
      }
    });
    target.mCbTerms = Utils.findRequiredViewAsType(source, R.id.cb_terms, "field 'mCbTerms'", CheckBox.class);
    // The view is fetched unchecked so the raw View can receive the listener, while castView
    // checks the TextView type only for the field.
    view = Utils.findRequiredView(source, R.id.tv_terms, "field 'mTvTerms' and method 'termsTxt'");
    target.mTvTerms = Utils.castView(view, R.id.tv_terms, "field 'mTvTerms'", TextView.class);
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsTxt();
      }
    });
    target.mCbSaveOptional = Utils.findRequiredViewAsType(source, R.id.cb_save_optional, "field 'mCbSaveOptional'", CheckBox.class);
    target.mCbSaveTreatments = Utils.findRequiredViewAsType(source, R.id.cb_save_treatments, "field 'mCbSaveTreatments'", CheckBox.class);
    target.mTvTermsError = Utils.findRequiredViewAsType(source, R.id.tv_terms_error, "field 'mTvTermsError'", TextView.class);
    // The save-card check box is both a field and, as AddNewCardView annotates, the click that
    // submits the form.
    view = Utils.findRequiredView(source, R.id.cb_save_card, "field 'mCbSaveCard' and method 'onClickSaveCard'");
    target.mCbSaveCard = Utils.castView(view, R.id.cb_save_card, "field 'mCbSaveCard'", CheckBox.class);
    // saveButtonView holds the cb_save_card check box. The next block stores the tv_save_card text
    // in saveCardView, and unbind clears both.
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_card, "field 'mTvSaveCard' and method 'saveCardClick'");
    target.mTvSaveCard = Utils.castView(view, R.id.tv_save_card, "field 'mTvSaveCard'", TextView.class);
    saveCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveCardClick();
      }
    });
    // The shadows and panels are bound as plain Views with no listener, so unbind only nulls them
    // on the target.
    target.mVisaShadow = Utils.findRequiredView(source, R.id.visaShadow, "field 'mVisaShadow'");
    target.mAmexShadow = Utils.findRequiredView(source, R.id.amexShadow, "field 'mAmexShadow'");
    target.mMastercardShadow = Utils.findRequiredView(source, R.id.mastercardShadow, "field 'mMastercardShadow'");
    target.mDinersShadow = Utils.findRequiredView(source, R.id.dinersShadow, "field 'mDinersShadow'");
    target.mCardImages = Utils.findRequiredView(source, R.id.card_images, "field 'mCardImages'");
    target.mCardNumberPanel = Utils.findRequiredView(source, R.id.card_number_panel, "field 'mCardNumberPanel'");
    target.mCardInfoPanel = Utils.findRequiredView(source, R.id.card_info_panel, "field 'mCardInfoPanel'");
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field before any other work means a second unbind call
    // reaches the throw instead of touching views that were already cleared.
    AddNewCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the target no longer points at these views.
    target.mIvVisa = null;
    target.mIvAmex = null;
    target.mIvMasterCard = null;
    target.mIvDiners = null;
    target.mEdtCard = null;
    target.mCardInputLayout = null;
    target.mFakeCardButton = null;
    target.mEdtExpiration = null;
    target.mExpirationInputLayout = null;
    target.mFakeExpirationButton = null;
    target.mEdtCvv = null;
    target.mCvvInputLayout = null;
    target.mFakeCvvButton = null;
    target.mEdtOwner = null;
    target.mOwnerInputLayout = null;
    target.mFakeOwnerButton = null;
    target.mIdSpinner = null;
    target.mEdtDocument = null;
    target.mDocumentInputLayout = null;
    target.mFakeDocumentButton = null;
    target.mCbTerms = null;
    target.mTvTerms = null;
    target.mCbSaveOptional = null;
    target.mCbSaveTreatments = null;
    target.mTvTermsError = null;
    target.mCbSaveCard = null;
    target.mTvSaveCard = null;
    target.mVisaShadow = null;
    target.mAmexShadow = null;
    target.mMastercardShadow = null;
    target.mDinersShadow = null;
    target.mCardImages = null;
    target.mCardNumberPanel = null;
    target.mCardInfoPanel = null;

    // Removing the listeners drops the anonymous classes, which captured target. Without this
    // step, each view would keep the target reachable through its listener. These fields are
    // non-null here because the constructor sets every one of them or throws.
    fakeCardButtonView.setOnClickListener(null);
    fakeCardButtonView = null;
    expirationView.setOnClickListener(null);
    expirationView = null;
    fakeCvvButtonView.setOnClickListener(null);
    fakeCvvButtonView = null;
    fakeOwnerButtonView.setOnClickListener(null);
    fakeOwnerButtonView = null;
    fakeDocumentButtonView.setOnClickListener(null);
    fakeDocumentButtonView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    saveCardView.setOnClickListener(null);
    saveCardView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    // The base binding is cleared last, after this class has released its own fields and
    // listeners.
    super.unbind();
  }
}
