/*
 * Connects a CardPaymentView to the views of its payment form. The constructor looks each view up
 * by id under source and stores it in a field of the target. For clickable views it also installs
 * a debounced listener that calls a target method. The form covers card entry, the Yape, Agora and
 * gift card sections with their expanders, terms and save-card boxes, document-type spinners and
 * per-field clear buttons. Views that got a listener are also kept here, so unbind can detach
 * exactly those listeners. The binding holds the target until unbind, which clears every field and
 * listener and may run only once.
 */
package com.torvelor.views;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.torvelor.R;

/**
 * Binds the views of the card payment form to the CardPaymentView fields and wires its click
 * handlers; unbind must run once, before the form is discarded.
 */
public class CardPaymentView_ViewBinding implements Unbinder {
  /**
   * The bound view. It is set in the constructor and nulled by unbind, and a null value is how
   * unbind recognises a second call.
   */
  private CardPaymentView target;

  /**
   * Each of these fields holds a view that received a click listener. It is kept only so unbind
   * can remove that listener; views without a handler are not stored in this object.
   */
  private View tvTermsView;
  private View expandYapeView;
  private View expandCardView;
  private View expandAgoraView;
  private View edtNameDeleteView;
  private View edtPhoneInputAgoraDeleteView;
  private View edtCardDeleteView;
  private View edtOwnerDeleteView;
  private View edtEmailDeleteView;
  private View edtDocumentDeleteView;
  private View edtDocumentGcDeleteView;
  private View edtDocumentAgoraDeleteView;
  private View edtDocumentYapeDeleteView;
  private View edtPhoneInputYapeDeleteView;
  private View cvvButtonView;
  private View codeYapeButtonView;
  private View expirationButtonView;
  private View cbSaveCardContainerView;
  private View imgQrView;

  /**
   * All lookups happen eagerly under source, so the layout must already be inflated. Any id
   * missing from it aborts construction partway, leaving the target fields before that point
   * assigned and the rest unset.
   */
  public CardPaymentView_ViewBinding(final CardPaymentView target, View source) {
    this.target = target;

    // Reused for each clickable view, so one lookup can fill the target field, the stored copy
    // kept for unbind, and the listener.
    View view;
    // findRequiredView throws an IllegalStateException naming the field when the id is absent. A
    // layout change that drops a view therefore fails here rather than later as a null field.
    target.mCardInfoPanel = Utils.findRequiredView(source, R.id.card_info_panel, "field 'mCardInfoPanel'");
    target.mCardInfoText = Utils.findRequiredView(source, R.id.card_info_text, "field 'mCardInfoText'");
    // The credit and debit info texts are separate views; both are bound as plain Views, with no
    // cast.
    target.mCardInfoTextDebit = Utils.findRequiredView(source, R.id.card_info_text_debit, "field 'mCardInfoTextDebit'");
    target.mCardImages = Utils.findRequiredView(source, R.id.card_images, "field 'mCardImages'");
    target.mCardNumberPanel = Utils.findRequiredView(source, R.id.card_number_panel, "field 'mCardNumberPanel'");
    // findRequiredViewAsType also casts the view and throws an IllegalStateException if the view
    // under the id has another class. The widget class in the layout and the field type in
    // CardPaymentView must change together.
    target.mCardInputLayout = Utils.findRequiredViewAsType(source, R.id.card_inputLayout, "field 'mCardInputLayout'", TextInputLayout.class);
    target.mExpirationInputLayout = Utils.findRequiredViewAsType(source, R.id.expiration_inputLayout, "field 'mExpirationInputLayout'", TextInputLayout.class);
    // The text fields are LatoEditText, so the layout must declare that class for these ids.
    target.mEdtExpiration = Utils.findRequiredViewAsType(source, R.id.edt_expiration, "field 'mEdtExpiration'", LatoEditText.class);
    target.mOwnerInputLayout = Utils.findRequiredViewAsType(source, R.id.owner_inputLayout, "field 'mOwnerInputLayout'", TextInputLayout.class);
    target.mNameInputLayout = Utils.findRequiredViewAsType(source, R.id.name_inputLayout, "field 'mNameInputLayout'", TextInputLayout.class);
    target.mEdtOwner = Utils.findRequiredViewAsType(source, R.id.edt_owner, "field 'mEdtOwner'", LatoEditText.class);
    target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_inputLayout, "field 'mEmailInputLayout'", TextInputLayout.class);
    target.mDocumentInputLayout = Utils.findRequiredViewAsType(source, R.id.document_inputLayout, "field 'mDocumentInputLayout'", TextInputLayout.class);
    // Each payment section has its own document input layout: card, gift card, Agora and, further
    // down, Yape. Validation errors can therefore target one section without touching the others.
    target.mDocumentGcInputLayout = Utils.findRequiredViewAsType(source, R.id.document_gc_inputLayout, "field 'mDocumentGcInputLayout'", TextInputLayout.class);
    target.mDocumentAgoraInputLayout = Utils.findRequiredViewAsType(source, R.id.document_agora_inputLayout, "field 'mDocumentAgoraInputLayout'", TextInputLayout.class);
    target.mPhoneInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_inputLayout, "field 'mPhoneInputLayout'", TextInputLayout.class);
    target.mPhoneYapeInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_yape_inputLayout, "field 'mPhoneYapeInputLayout'", TextInputLayout.class);
    target.mCvvInputLayout = Utils.findRequiredViewAsType(source, R.id.cvv_inputLayout, "field 'mCvvInputLayout'", TextInputLayout.class);
    target.mEdtCvv = Utils.findRequiredViewAsType(source, R.id.edt_cvv, "field 'mEdtCvv'", LatoEditText.class);
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", LatoEditText.class);
    // The email field is the one AutoCompleteTextView among the inputs, and the layout must match
    // that type.
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEdtEmail'", AutoCompleteTextView.class);
    target.mEdtDocument = Utils.findRequiredViewAsType(source, R.id.edt_document, "field 'mEdtDocument'", LatoEditText.class);
    target.mEdtDocumentGc = Utils.findRequiredViewAsType(source, R.id.edt_document_gc, "field 'mEdtDocumentGc'", LatoEditText.class);
    target.mEdtDocumentAgora = Utils.findRequiredViewAsType(source, R.id.edt_document_agora, "field 'mEdtDocumentAgora'", LatoEditText.class);
    target.mEdtDocumentYape = Utils.findRequiredViewAsType(source, R.id.edt_document_yape, "field 'mEdtDocumentYape'", LatoEditText.class);
    target.mEdtCard = Utils.findRequiredViewAsType(source, R.id.edt_card, "field 'mEdtCard'", LatoEditText.class);
    target.mEdtPhoneAgora = Utils.findRequiredViewAsType(source, R.id.edt_phone_input_agora, "field 'mEdtPhoneAgora'", LatoEditText.class);
    target.mEdtPhoneYape = Utils.findRequiredViewAsType(source, R.id.edt_phone_input_yape, "field 'mEdtPhoneYape'", LatoEditText.class);
    target.mCbTerms = Utils.findRequiredViewAsType(source, R.id.cb_terms, "field 'mCbTerms'", CheckBox.class);
    // Besides terms, three consent boxes are bound: save card, optional and treatments. None of
    // these CheckBoxes gets a handler here.
    target.mCbSaveCard = Utils.findRequiredViewAsType(source, R.id.cb_save_card, "field 'mCbSaveCard'", CheckBox.class);
    target.mCbSaveOptional = Utils.findRequiredViewAsType(source, R.id.cb_save_optional, "field 'mCbSaveOptional'", CheckBox.class);
    target.mCbSaveTreatments = Utils.findRequiredViewAsType(source, R.id.cb_save_treatments, "field 'mCbSaveTreatments'", CheckBox.class);
    target.mTvTermsError = Utils.findRequiredViewAsType(source, R.id.tv_terms_error, "field 'mTvTermsError'", TextView.class);
    target.mTvSaveCard = Utils.findRequiredViewAsType(source, R.id.tv_save_card, "field 'mTvSaveCard'", TextView.class);
    // The description names both the field and the handler, so a failed lookup points at both uses
    // of the same id.
    view = Utils.findRequiredView(source, R.id.tv_terms, "field 'mTvTerms' and method 'termsTxt'");
    // castView only checks the type of the view already found, so one lookup serves both the field
    // and the listener.
    target.mTvTerms = Utils.castView(view, R.id.tv_terms, "field 'mTvTerms'", TextView.class);
    tvTermsView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks on any view that uses it
    // until the main thread runs the re-enable it posts after the first click. A quick double tap
    // therefore calls termsTxt once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter, not this.target. The listener keeps
        // calling the view after unbind nulls the field, which is why unbind also removes the
        // listener.
        target.termsTxt();
      }
    });
    target.mContainerSaveCard = Utils.findRequiredView(source, R.id.save_card_container, "field 'mContainerSaveCard'");
    // There is one document-type spinner per section (card, gift card, Agora, Yape), each paired
    // with that section's document field.
    target.mIdSpinner = Utils.findRequiredViewAsType(source, R.id.id_spinner, "field 'mIdSpinner'", Spinner.class);
    target.mIdSpinnerGc = Utils.findRequiredViewAsType(source, R.id.id_spinner_gc, "field 'mIdSpinnerGc'", Spinner.class);
    target.mIdSpinnerAgora = Utils.findRequiredViewAsType(source, R.id.id_spinner_agora, "field 'mIdSpinnerAgora'", Spinner.class);
    target.mIdSpinnerYape = Utils.findRequiredViewAsType(source, R.id.id_spinner_yape, "field 'mIdSpinnerYape'", Spinner.class);
    // The gift card header is bound as a plain View, and this binding attaches no listener to it,
    // unlike the Yape, card and Agora headers below.
    target.mExpandGiftcard = Utils.findRequiredView(source, R.id.expand_giftcard, "field 'mExpandGiftcard'");
    target.mExpandGiftcardIcon = Utils.findRequiredViewAsType(source, R.id.expand_giftcard_icon, "field 'mExpandGiftcardIcon'", ImageView.class);
    target.mExpandBodyGiftcard = Utils.findRequiredView(source, R.id.expand_body_giftcard, "field 'mExpandBodyGiftcard'");
    // Each of the Yape, card and Agora sections binds a clickable header, an icon and a body, in
    // that order. Tapping the Yape header calls selectTypePayYape.
    view = Utils.findRequiredView(source, R.id.expand_yape, "field 'mExpandYape' and method 'selectTypePayYape'");
    target.mExpandYape = view;
    expandYapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTypePayYape();
      }
    });
    target.mExpandYapeIcon = Utils.findRequiredViewAsType(source, R.id.expand_yape_icon, "field 'mExpandYapeIcon'", ImageView.class);
    target.mExpandBodyYape = Utils.findRequiredView(source, R.id.expand_body_yape, "field 'mExpandBodyYape'");
    // The card header calls selectTypePay, the handler without a method suffix.
    view = Utils.findRequiredView(source, R.id.expand_card, "field 'mExpandCard' and method 'selectTypePay'");
    target.mExpandCard = view;
    expandCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTypePay();
      }
    });
    target.mExpandCardIcon = Utils.findRequiredViewAsType(source, R.id.expand_card_icon, "field 'mExpandCardIcon'", ImageView.class);
    target.mExpandBodyCard = Utils.findRequiredView(source, R.id.expand_body_card, "field 'mExpandBodyCard'");
    // The Agora header calls selectTypePayAgora and is followed by its icon and body, like the
    // Yape and card sections.
    view = Utils.findRequiredView(source, R.id.expand_agora, "field 'mExpandAgora' and method 'selectTypePayAgora'");
    target.mExpandAgora = view;
    expandAgoraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTypePayAgora();
      }
    });
    target.mExpandAgoraIcon = Utils.findRequiredViewAsType(source, R.id.expand_agora_icon, "field 'mExpandAgoraIcon'", ImageView.class);
    target.mExpandBodyAgora = Utils.findRequiredView(source, R.id.expand_body_agora, "field 'mExpandBodyAgora'");
    // Shadow views and logos are bound for the four card brands: Visa, Mastercard, Amex and
    // Diners.
    target.mVisaShadow = Utils.findRequiredView(source, R.id.visaShadow, "field 'mVisaShadow'");
    target.mMastercardShadow = Utils.findRequiredView(source, R.id.mastercardShadow, "field 'mMastercardShadow'");
    target.mAmexShadow = Utils.findRequiredView(source, R.id.amexShadow, "field 'mAmexShadow'");
    target.mDinersShadow = Utils.findRequiredView(source, R.id.dinersShadow, "field 'mDinersShadow'");
    target.mIvVisa = Utils.findRequiredViewAsType(source, R.id.ivVisa, "field 'mIvVisa'", ImageView.class);
    target.mIvMasterCard = Utils.findRequiredViewAsType(source, R.id.ivMasterCard, "field 'mIvMasterCard'", ImageView.class);
    target.mIvAmex = Utils.findRequiredViewAsType(source, R.id.ivAmex, "field 'mIvAmex'", ImageView.class);
    target.mIvDiners = Utils.findRequiredViewAsType(source, R.id.ivDiners, "field 'mIvDiners'", ImageView.class);
    target.mOtherPaymentTitle = Utils.findRequiredViewAsType(source, R.id.tv_other_payment_title, "field 'mOtherPaymentTitle'", TextView.class);
    target.mOwnerInputFragment = Utils.findRequiredViewAsType(source, R.id.owner_inputFragment, "field 'mOwnerInputFragment'", FrameLayout.class);
    // The fake_*_button views are stored as plain Views and get no handler from this binding.
    target.mFakeOwnerButton = Utils.findRequiredView(source, R.id.fake_owner_button, "field 'mFakeOwnerButton'");
    target.mFakeNameButton = Utils.findRequiredView(source, R.id.fake_name_button, "field 'mFakeNameButton'");
    target.mFakeEmailButton = Utils.findRequiredView(source, R.id.fake_email_button, "field 'mFakeEmailButton'");
    target.mFakeDocumentButton = Utils.findRequiredView(source, R.id.fake_document_button, "field 'mFakeDocumentButton'");
    // Field names here must match CardPaymentView exactly, including mFakeDocumenGctButton and
    // mFakeDocumenAgoraButton, because they are assigned directly.
    target.mFakeDocumenGctButton = Utils.findRequiredView(source, R.id.fake_document_gc_button, "field 'mFakeDocumenGctButton'");
    target.mFakeDocumenAgoraButton = Utils.findRequiredView(source, R.id.fake_document_agora_button, "field 'mFakeDocumenAgoraButton'");
    target.mFakeDocumentYapeButton = Utils.findRequiredView(source, R.id.fake_document_yape_button, "field 'mFakeDocumentYapeButton'");
    target.mCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.code_inputLayout, "field 'mCodeInputLayout'", TextInputLayout.class);
    target.mCodeYapeInputLayout = Utils.findRequiredViewAsType(source, R.id.code_yape_inputLayout, "field 'mCodeYapeInputLayout'", TextInputLayout.class);
    target.mDocumentYapeInputLayout = Utils.findRequiredViewAsType(source, R.id.document_yape_inputLayout, "field 'mDocumentYapeInputLayout'", TextInputLayout.class);
    // The gift card code field is a plain EditText, while the Yape code field is a LatoEditText;
    // each declared class must match the layout.
    target.mCodeInputGC = Utils.findRequiredViewAsType(source, R.id.edt_code_input_GC, "field 'mCodeInputGC'", EditText.class);
    target.mEdtCodeYape = Utils.findRequiredViewAsType(source, R.id.edt_code_input_yape, "field 'mEdtCodeYape'", LatoEditText.class);
    target.mFakeExpirationButton = Utils.findRequiredView(source, R.id.fake_expiration_button, "field 'mFakeExpirationButton'");
    target.mFakeCvvButton = Utils.findRequiredView(source, R.id.fake_cvv_button, "field 'mFakeCvvButton'");
    // Progress bar plus the payment-method, remaining-balance and total labels of the gift card
    // section.
    target.mPbPaymentMethod_GC = Utils.findRequiredViewAsType(source, R.id.pb_payment_method_GC, "field 'mPbPaymentMethod_GC'", ProgressBar.class);
    target.mPaymentMethodGC = Utils.findRequiredViewAsType(source, R.id.txt_payment_method_GC, "field 'mPaymentMethodGC'", TextView.class);
    target.mFakeCardButton = Utils.findRequiredView(source, R.id.fake_card_button, "field 'mFakeCardButton'");
    target.mRemainingBalanceGC = Utils.findRequiredViewAsType(source, R.id.txt_remaining_balance_GC, "field 'mRemainingBalanceGC'", TextView.class);
    target.mTotalPayGC = Utils.findRequiredViewAsType(source, R.id.txt_total_pay_GC, "field 'mTotalPayGC'", TextView.class);
    // Clear buttons start here. No target field receives them, so their descriptions name only the
    // method and the view is stored just for unbind.
    view = Utils.findRequiredView(source, R.id.edt_name_delete, "method 'clearName'");
    edtNameDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearName();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_phone_input_agora_delete, "method 'clearPhoneAgora'");
    edtPhoneInputAgoraDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneAgora();
      }
    });
    // The clear buttons cover name, Agora phone, card, owner, email, the four document fields and
    // Yape phone. A new clearable field needs a lookup here, a stored view and a matching release
    // in unbind.
    view = Utils.findRequiredView(source, R.id.edt_card_delete, "method 'clearCardNumber'");
    edtCardDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCardNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_owner_delete, "method 'clearOwner'");
    edtOwnerDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearOwner();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_email_delete, "method 'clearEmail'");
    edtEmailDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_document_delete, "method 'clearDocument'");
    edtDocumentDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearDocument();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_document_gc_delete, "method 'clearDocumentGc'");
    edtDocumentGcDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearDocumentGc();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_document_agora_delete, "method 'clearDocumentAgora'");
    edtDocumentAgoraDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearDocumentAgora();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_document_yape_delete, "method 'clearDocumentYape'");
    edtDocumentYapeDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearDocumentYape();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_phone_input_yape_delete, "method 'clearPhoneYape'");
    edtPhoneInputYapeDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneYape();
      }
    });
    // cvv_button and code_yape_button have their own ids, separate from the cvv and Yape code
    // fields bound above, and each calls its own handler.
    view = Utils.findRequiredView(source, R.id.cvv_button, "method 'onCvvButton'");
    cvvButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCvvButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_yape_button, "method 'onCodeYapeButton'");
    codeYapeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeYapeButton();
      }
    });
    // Only this button opens showExpirationDialog; mEdtExpiration is bound without a listener.
    view = Utils.findRequiredView(source, R.id.expiration_button, "method 'showExpirationDialog'");
    expirationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showExpirationDialog();
      }
    });
    // The save-card handler sits on cb_save_card_container. That id differs from both the CheckBox
    // mCbSaveCard and save_card_container, which is bound as mContainerSaveCard.
    view = Utils.findRequiredView(source, R.id.cb_save_card_container, "method 'saveCardClick'");
    cbSaveCardContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveCardClick();
      }
    });
    // img_qr is the last lookup, so if it is missing the exception comes only after every other
    // field and listener has already been set.
    view = Utils.findRequiredView(source, R.id.img_qr, "method 'onClickScannerQR'");
    imgQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScannerQR();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local so this.target can be nulled before the release work; a second call
    // then throws instead of clearing twice.
    CardPaymentView target = this.target;
    // Calling unbind twice is treated as misuse and reported as IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is cleared, in the same order. Code in CardPaymentView that
    // runs after unbind sees null here, not a view from the discarded layout.
    target.mCardInfoPanel = null;
    target.mCardInfoText = null;
    target.mCardInfoTextDebit = null;
    target.mCardImages = null;
    target.mCardNumberPanel = null;
    target.mCardInputLayout = null;
    target.mExpirationInputLayout = null;
    target.mEdtExpiration = null;
    target.mOwnerInputLayout = null;
    target.mNameInputLayout = null;
    target.mEdtOwner = null;
    target.mEmailInputLayout = null;
    target.mDocumentInputLayout = null;
    target.mDocumentGcInputLayout = null;
    target.mDocumentAgoraInputLayout = null;
    target.mPhoneInputLayout = null;
    target.mPhoneYapeInputLayout = null;
    target.mCvvInputLayout = null;
    target.mEdtCvv = null;
    target.mEdtName = null;
    target.mEdtEmail = null;
    target.mEdtDocument = null;
    target.mEdtDocumentGc = null;
    target.mEdtDocumentAgora = null;
    target.mEdtDocumentYape = null;
    target.mEdtCard = null;
    target.mEdtPhoneAgora = null;
    target.mEdtPhoneYape = null;
    target.mCbTerms = null;
    target.mCbSaveCard = null;
    target.mCbSaveOptional = null;
    target.mCbSaveTreatments = null;
    target.mTvTermsError = null;
    target.mTvSaveCard = null;
    target.mTvTerms = null;
    target.mContainerSaveCard = null;
    target.mIdSpinner = null;
    target.mIdSpinnerGc = null;
    target.mIdSpinnerAgora = null;
    target.mIdSpinnerYape = null;
    target.mExpandGiftcard = null;
    target.mExpandGiftcardIcon = null;
    target.mExpandBodyGiftcard = null;
    target.mExpandYape = null;
    target.mExpandYapeIcon = null;
    target.mExpandBodyYape = null;
    target.mExpandCard = null;
    target.mExpandCardIcon = null;
    target.mExpandBodyCard = null;
    target.mExpandAgora = null;
    target.mExpandAgoraIcon = null;
    target.mExpandBodyAgora = null;
    target.mVisaShadow = null;
    target.mMastercardShadow = null;
    target.mAmexShadow = null;
    target.mDinersShadow = null;
    target.mIvVisa = null;
    target.mIvMasterCard = null;
    target.mIvAmex = null;
    target.mIvDiners = null;
    target.mOtherPaymentTitle = null;
    target.mOwnerInputFragment = null;
    target.mFakeOwnerButton = null;
    target.mFakeNameButton = null;
    target.mFakeEmailButton = null;
    target.mFakeDocumentButton = null;
    target.mFakeDocumenGctButton = null;
    target.mFakeDocumenAgoraButton = null;
    target.mFakeDocumentYapeButton = null;
    target.mCodeInputLayout = null;
    target.mCodeYapeInputLayout = null;
    target.mDocumentYapeInputLayout = null;
    target.mCodeInputGC = null;
    target.mEdtCodeYape = null;
    target.mFakeExpirationButton = null;
    target.mFakeCvvButton = null;
    target.mPbPaymentMethod_GC = null;
    target.mPaymentMethodGC = null;
    target.mFakeCardButton = null;
    target.mRemainingBalanceGC = null;
    target.mTotalPayGC = null;

    // Listeners are removed only from the views stored in this object. Each listener holds the
    // target directly and would still call it otherwise.
    tvTermsView.setOnClickListener(null);
    tvTermsView = null;
    expandYapeView.setOnClickListener(null);
    expandYapeView = null;
    expandCardView.setOnClickListener(null);
    expandCardView = null;
    expandAgoraView.setOnClickListener(null);
    expandAgoraView = null;
    edtNameDeleteView.setOnClickListener(null);
    edtNameDeleteView = null;
    edtPhoneInputAgoraDeleteView.setOnClickListener(null);
    edtPhoneInputAgoraDeleteView = null;
    edtCardDeleteView.setOnClickListener(null);
    edtCardDeleteView = null;
    edtOwnerDeleteView.setOnClickListener(null);
    edtOwnerDeleteView = null;
    edtEmailDeleteView.setOnClickListener(null);
    edtEmailDeleteView = null;
    edtDocumentDeleteView.setOnClickListener(null);
    edtDocumentDeleteView = null;
    edtDocumentGcDeleteView.setOnClickListener(null);
    edtDocumentGcDeleteView = null;
    edtDocumentAgoraDeleteView.setOnClickListener(null);
    edtDocumentAgoraDeleteView = null;
    edtDocumentYapeDeleteView.setOnClickListener(null);
    edtDocumentYapeDeleteView = null;
    edtPhoneInputYapeDeleteView.setOnClickListener(null);
    edtPhoneInputYapeDeleteView = null;
    cvvButtonView.setOnClickListener(null);
    cvvButtonView = null;
    codeYapeButtonView.setOnClickListener(null);
    codeYapeButtonView = null;
    expirationButtonView.setOnClickListener(null);
    expirationButtonView = null;
    cbSaveCardContainerView.setOnClickListener(null);
    cbSaveCardContainerView = null;
    // The QR image is released last, mirroring the constructor. Every stored view must be cleared
    // here, or its listener outlives the binding.
    imgQrView.setOnClickListener(null);
    imgQrView = null;
  }
}
