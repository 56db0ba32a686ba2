/*
 * Binds the contact form's views from an inflated layout onto a ContactUsView and routes their
 * taps to its handler methods, then undoes both on unbind. The constructor looks up each view by
 * resource id through ButterKnife's Utils, casts it where the target field has a specific widget
 * type, and stores it in the matching target field. Views that also fire a handler get a
 * DebouncingOnClickListener and are kept in a private field here. unbind is meant to follow the
 * constructor once: it clears the target's view fields, detaches every listener added here, and
 * then hands off to the parent binding.
 */
package com.torvelor.mvp.views.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityView_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Extends the base activity binding, so the parent constructor binds its own views before any
 * lookup below, and the parent's unbind runs last.
 */
public class ContactUsView_ViewBinding extends BaseActivityView_ViewBinding {
  /**
   * Set in the constructor and cleared first thing in unbind; a null value here means the bindings
   * were already released, which unbind checks to refuse a second call.
   */
  private ContactUsView target;

  /**
   * Each of these fields keeps a view that got a click listener, so unbind can detach it. Some of
   * these views also have a target field, but views bound only to a method, such as the send and
   * most delete buttons, are reachable only through these fields.
   */
  private View premiumYesView;
  private View premiumNotView;
  private View datePurchaseView;
  private View contactDetailView;
  private View deleteFullNameButtonView;
  private View btnSendView;
  private View deleteEmailButtonView;
  private View deleteCellphoneButtonView;
  private View deleteMessageButtonView;
  private View deleteDniButtonView;
  private View deleteAmountButtonView;
  private View deleteSixDigitsButtonView;
  private View deleteFourDigitsButtonView;
  private View deletePurchaseNumberButtonView;
  private View termsView;
  private View corporateSalesView;
  private View joinUsView;
  private View moreInfoView;
  private View moreInfoPointsView;

  /**
   * Must run after the layout holding every id below is part of source. Each lookup is required:
   * if an id is absent, or the view found is not of the expected class, ButterKnife throws with
   * the quoted field or method text in the message. The steps run in order, so a failure partway
   * leaves the earlier target fields set and the earlier listeners attached, with no unbind
   * possible because construction never finished.
   */
  public ContactUsView_ViewBinding(ContactUsView target, View source) {
    // The parent binds its own fields on the same target and source before this class adds its
    // own.
    super(target, source);

    // Kept before any lookup so that unbind can later reach the same target; the listeners below
    // capture the constructor parameter, not this field.
    this.target = target;

    // Scratch variable reused for every view that needs both a field and a listener, or only a
    // listener; each use overwrites the previous value, which has already been copied into its own
    // field.
    View view;
    // These spinner lookups find and cast in one call, because the spinners only fill fields and
    // get no listener here.
    target.mSpinnerReason = Utils.findRequiredViewAsType(source, R.id.contact_spinner_reason, "field 'mSpinnerReason'", Spinner.class);
    target.mSpinnerDetail = Utils.findRequiredViewAsType(source, R.id.contact_spinner_detail, "field 'mSpinnerDetail'", Spinner.class);
    target.mSpinnerCinema = Utils.findRequiredViewAsType(source, R.id.contact_spinner_cinema, "field 'mSpinnerCinema'", Spinner.class);
    target.mSpinnerTypePurchase = Utils.findRequiredViewAsType(source, R.id.contact_spinner_type_purchase, "field 'mSpinnerTypePurchase'", Spinner.class);
    target.mSpinnerTypePayment = Utils.findRequiredViewAsType(source, R.id.contact_spinner_type_payment, "field 'mSpinnerTypePayment'", Spinner.class);
    target.mSpinnerPurchaseChannel = Utils.findRequiredViewAsType(source, R.id.contact_spinner_purchase_channel, "field 'mSpinnerPurchaseChannel'", Spinner.class);
    target.mSpinnerConsultBooking = Utils.findRequiredViewAsType(source, R.id.contact_spinner_consult_booking, "field 'mSpinnerConsultBooking'", Spinner.class);
    target.mSpinnerConsultMember = Utils.findRequiredViewAsType(source, R.id.contact_spinner_consult_member, "field 'mSpinnerConsultMember'", Spinner.class);
    target.mSpinnerOptionPoints = Utils.findRequiredViewAsType(source, R.id.contact_spinner_option_points, "field 'mSpinnerOptionPoints'", Spinner.class);
    target.mSpinnerOptionCorporateSales = Utils.findRequiredViewAsType(source, R.id.contact_spinner_option_corporate_sales, "field 'mSpinnerOptionCorporateSales'", Spinner.class);
    target.mSpinnerOptionCongratulations = Utils.findRequiredViewAsType(source, R.id.contact_spinner_option_congratulations, "field 'mSpinnerOptionCongratulations'", Spinner.class);
    // The plain lookup comes first, with no cast, because the same view is needed as a View for
    // the listener and as a RadioButton for the field. The description text names both the field
    // and the method so an error message points at both.
    view = Utils.findRequiredView(source, R.id.contact_rb_premium_yes, "field 'rbPremiumYes' and method 'onAuxClick'");
    // Casting is a separate step so a wrong widget type in the layout fails with the field name
    // rather than a bare ClassCastException.
    target.rbPremiumYes = Utils.castView(view, R.id.contact_rb_premium_yes, "field 'rbPremiumYes'", RadioButton.class);
    // Kept so unbind can remove the listener; the target's rbPremiumYes field is nulled
    // separately.
    premiumYesView = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier debounced tap is still
    // being handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view through, which is how the single onAuxClick handler receives
        // which of its many bound controls fired. Example: tapping the premium yes button calls
        // doClick with that RadioButton, and onAuxClick gets it as p0.
        target.onAuxClick(p0);
      }
    });
    // Same pattern as the yes button: both radio buttons share onAuxClick, so the handler receives
    // the view to tell them apart.
    view = Utils.findRequiredView(source, R.id.contact_rb_premium_not, "field 'rbPremiumNot' and method 'onAuxClick'");
    target.rbPremiumNot = Utils.castView(view, R.id.contact_rb_premium_not, "field 'rbPremiumNot'", RadioButton.class);
    premiumNotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    // Input layouts are only stored; none of them gets a listener, so they have no private field
    // here and are just nulled in unbind.
    target.mFullNameInputLayout = Utils.findRequiredViewAsType(source, R.id.contact_us_fullname_inputLayout, "field 'mFullNameInputLayout'", TextInputLayout.class);
    target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.contact_us_email_inputLayout, "field 'mEmailInputLayout'", TextInputLayout.class);
    target.mCellPhoneInputLayout = Utils.findRequiredViewAsType(source, R.id.contact_us_cellphone_inputLayout, "field 'mCellPhoneInputLayout'", TextInputLayout.class);
    target.mPurchaseNumberInputLayout = Utils.findRequiredViewAsType(source, R.id.contact_us_purchase_number_inputLayout, "field 'mPurchaseNumberInputLayout'", TextInputLayout.class);
    target.mMessageInputLayout = Utils.findRequiredViewAsType(source, R.id.contact_us_message_inputLayout, "field 'mMessageInputLayout'", TextInputLayout.class);
    target.mDniInputLayout = Utils.findRequiredViewAsType(source, R.id.contact_us_dni_inputLayout, "field 'mDniInputLayout'", TextInputLayout.class);
    target.mPurchaseDateInputLayout = Utils.findRequiredViewAsType(source, R.id.contact_us_purchase_date_inputLayout, "field 'mPurchaseDateInputLayout'", TextInputLayout.class);
    target.mAmountInputLayout = Utils.findRequiredViewAsType(source, R.id.contact_us_amount_inputLayout, "field 'mAmountInputLayout'", TextInputLayout.class);
    target.mSixDigitsInputLayout = Utils.findRequiredViewAsType(source, R.id.contact_us_six_digits_inputLayout, "field 'mSixDigitsInputLayout'", TextInputLayout.class);
    target.mFourDigitsInputLayout = Utils.findRequiredViewAsType(source, R.id.contact_us_four_digits_inputLayout, "field 'mFourDigitsInputLayout'", TextInputLayout.class);
    // The edit texts are bound only as fields, apart from the purchase date field below, which
    // also reacts to taps.
    target.mFullNameTxtEdit = Utils.findRequiredViewAsType(source, R.id.contact_us_txtedit_fullname, "field 'mFullNameTxtEdit'", EditText.class);
    target.mEmailTxtEdit = Utils.findRequiredViewAsType(source, R.id.contact_us_txtedit_email, "field 'mEmailTxtEdit'", EditText.class);
    target.mCellPhoneTxtEdit = Utils.findRequiredViewAsType(source, R.id.contact_us_txtedit_cellphone, "field 'mCellPhoneTxtEdit'", EditText.class);
    target.mMessageTxtEdit = Utils.findRequiredViewAsType(source, R.id.contact_us_txtedit_message, "field 'mMessageTxtEdit'", EditText.class);
    target.mDniTxtEdit = Utils.findRequiredViewAsType(source, R.id.contact_us_txtedit_dni, "field 'mDniTxtEdit'", EditText.class);
    target.mAmountTxtEdit = Utils.findRequiredViewAsType(source, R.id.contact_us_txtedit_amount, "field 'mAmountTxtEdit'", EditText.class);
    target.mSixDigitsTxtEdit = Utils.findRequiredViewAsType(source, R.id.contact_us_txtedit_six_digits, "field 'mSixDigitsTxtEdit'", EditText.class);
    target.mFourDigitsTxtEdit = Utils.findRequiredViewAsType(source, R.id.contact_us_txtedit_four_digits, "field 'mFourDigitsTxtEdit'", EditText.class);
    // This edit text both fills a field and opens a handler, so it uses the two-step lookup and
    // cast.
    view = Utils.findRequiredView(source, R.id.contact_us_txtedit_date_purchase, "field 'mDatePurchaseTxtEdit' and method 'getCurrentDate'");
    target.mDatePurchaseTxtEdit = Utils.castView(view, R.id.contact_us_txtedit_date_purchase, "field 'mDatePurchaseTxtEdit'", EditText.class);
    datePurchaseView = view;
    // A tap on the date field calls getCurrentDate with no argument, so that handler does not
    // receive which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCurrentDate();
      }
    });
    // The purchase number edit text is bound only as a field; its delete button gets its own
    // listener further down.
    target.mNumberPurchaseTxtEdit = Utils.findRequiredViewAsType(source, R.id.contact_us_txtedit_purchase_number, "field 'mNumberPurchaseTxtEdit'", EditText.class);
    // The detail container is a LinearLayout that also routes taps to onAuxClick, so tapping the
    // container as a whole reaches the same handler as the buttons.
    view = Utils.findRequiredView(source, R.id.contact_us_detail_container, "field 'mContactDetail' and method 'onAuxClick'");
    target.mContactDetail = Utils.castView(view, R.id.contact_us_detail_container, "field 'mContactDetail'", LinearLayout.class);
    contactDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    // These containers are only stored, so the view can change them later; none gets a listener
    // here.
    target.mContactTypePurchase = Utils.findRequiredViewAsType(source, R.id.contact_us_type_purchase_container, "field 'mContactTypePurchase'", LinearLayout.class);
    target.mContactTypePayment = Utils.findRequiredViewAsType(source, R.id.contact_us_type_payment_container, "field 'mContactTypePayment'", LinearLayout.class);
    target.mContactConsultBooking = Utils.findRequiredViewAsType(source, R.id.contact_us_consult_booking_container, "field 'mContactConsultBooking'", LinearLayout.class);
    target.mContactPurchaseChannel = Utils.findRequiredViewAsType(source, R.id.contact_us_purchase_channel_container, "field 'mContactPurchaseChannel'", LinearLayout.class);
    target.mContactConsultMember = Utils.findRequiredViewAsType(source, R.id.contact_us_consult_member_container, "field 'mContactConsultMember'", LinearLayout.class);
    target.mContactOptionCorporateSales = Utils.findRequiredViewAsType(source, R.id.contact_us_option_corporate_sales_container, "field 'mContactOptionCorporateSales'", LinearLayout.class);
    target.mContactOptionCongratulations = Utils.findRequiredViewAsType(source, R.id.contact_us_option_congratulations_container, "field 'mContactOptionCongratulations'", LinearLayout.class);
    target.mCorporateSales = Utils.findRequiredViewAsType(source, R.id.contact_us_corporate_sales_container, "field 'mCorporateSales'", LinearLayout.class);
    target.mDetailAttachFile = Utils.findRequiredViewAsType(source, R.id.contact_us_detail_attach_file_container, "field 'mDetailAttachFile'", LinearLayout.class);
    target.mContactAttachFile = Utils.findRequiredViewAsType(source, R.id.contact_us_attach_file_container, "field 'mContactAttachFile'", LinearLayout.class);
    target.mContactJoinMember = Utils.findRequiredViewAsType(source, R.id.contact_us_join_member_container, "field 'mContactJoinMember'", LinearLayout.class);
    target.mContactOptionPoints = Utils.findRequiredViewAsType(source, R.id.contact_us_option_points_container, "field 'mContactOptionPoints'", LinearLayout.class);
    // The field name mFakeEmailButton is bound to the view with id contact_us_delete_fullname_btn,
    // as written; there is no cast, so the field holds it as a plain View.
    view = Utils.findRequiredView(source, R.id.contact_us_delete_fullname_btn, "field 'mFakeEmailButton' and method 'onAuxClick'");
    // Assigned without castView because the target field is a plain View and any view type fits.
    target.mFakeEmailButton = view;
    deleteFullNameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    // From here on, containers, checkboxes, error texts and radio buttons are bound only as
    // fields; listeners resume with the send button.
    target.mContactPurchaseData = Utils.findRequiredViewAsType(source, R.id.contact_us_purchase_data_container, "field 'mContactPurchaseData'", LinearLayout.class);
    target.mContactSelectFile = Utils.findRequiredViewAsType(source, R.id.contact_us_select_file_container, "field 'mContactSelectFile'", LinearLayout.class);
    // The checkboxes get no click binding here, so any reaction to checking them has to be set up
    // by the target.
    target.mCbTerms = Utils.findRequiredViewAsType(source, R.id.cb_terms, "field 'mCbTerms'", CheckBox.class);
    target.mCbTreatments = Utils.findRequiredViewAsType(source, R.id.cb_save_treatments, "field 'mCbTreatments'", CheckBox.class);
    target.mCbOptional = Utils.findRequiredViewAsType(source, R.id.cb_save_optional, "field 'mCbOptional'", CheckBox.class);
    // Error text views are bound so the target can show or hide them; their content and visibility
    // are not touched here.
    target.mTvTermsError = Utils.findRequiredViewAsType(source, R.id.tv_terms_error, "field 'mTvTermsError'", TextView.class);
    target.mSelectFileText = Utils.findRequiredViewAsType(source, R.id.contact_us_select_file_text, "field 'mSelectFileText'", TextView.class);
    target.mSelectFileErrorText = Utils.findRequiredViewAsType(source, R.id.tv_select_file_error, "field 'mSelectFileErrorText'", TextView.class);
    target.mMotiveErrorText = Utils.findRequiredViewAsType(source, R.id.tv_motive_error, "field 'mMotiveErrorText'", TextView.class);
    target.mContactSelectFileTitle = Utils.findRequiredViewAsType(source, R.id.tv_contact_us_select_file_title, "field 'mContactSelectFileTitle'", TextView.class);
    target.mSelectFileErrorEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_select_file_error_empty, "field 'mSelectFileErrorEmptyText'", TextView.class);
    target.mConsultMemberErrorText = Utils.findRequiredViewAsType(source, R.id.tv_consult_member_error, "field 'mConsultMemberErrorText'", TextView.class);
    target.mTypePurchaseErrorText = Utils.findRequiredViewAsType(source, R.id.tv_type_purchase_error, "field 'mTypePurchaseErrorText'", TextView.class);
    target.mChannelPurchaseErrorText = Utils.findRequiredViewAsType(source, R.id.tv_purchase_channel_error, "field 'mChannelPurchaseErrorText'", TextView.class);
    target.mTypePaymentErrorText = Utils.findRequiredViewAsType(source, R.id.tv_type_payment_error, "field 'mTypePaymentErrorText'", TextView.class);
    target.mOptionCorporateSalesErrorText = Utils.findRequiredViewAsType(source, R.id.tv_option_corporate_sales_error, "field 'mOptionCorporateSalesErrorText'", TextView.class);
    target.mOptionPointsErrorText = Utils.findRequiredViewAsType(source, R.id.tv_option_points_error, "field 'mOptionPointsErrorText'", TextView.class);
    target.mAttachFileText = Utils.findRequiredViewAsType(source, R.id.tv_attach_file, "field 'mAttachFileText'", TextView.class);
    target.mAreaErrorText = Utils.findRequiredViewAsType(source, R.id.tv_area_error, "field 'mAreaErrorText'", TextView.class);
    target.mFooterAttachFileText = Utils.findRequiredViewAsType(source, R.id.tv_footer_attach_file, "field 'mFooterAttachFileText'", TextView.class);
    // These three radio buttons, unlike the premium pair, get no listener, so they only fill
    // fields.
    target.rbAprovedPurchase = Utils.findRequiredViewAsType(source, R.id.contact_rb_approved, "field 'rbAprovedPurchase'", RadioButton.class);
    target.rbDeniedPurchase = Utils.findRequiredViewAsType(source, R.id.contact_rb_rejected, "field 'rbDeniedPurchase'", RadioButton.class);
    target.rbNoEmail = Utils.findRequiredViewAsType(source, R.id.contact_rb_not_arrive, "field 'rbNoEmail'", RadioButton.class);
    // FrameLayout containers are cast to FrameLayout, while the cinema and payment containers
    // further down are LinearLayout; changing a container's type in the layout requires changing
    // the class passed here.
    target.mMessageContainer = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'mMessageContainer'", FrameLayout.class);
    target.mPurchaseNumberContainer = Utils.findRequiredViewAsType(source, R.id.purchase_number_container, "field 'mPurchaseNumberContainer'", FrameLayout.class);
    target.mPurchaseDateContainer = Utils.findRequiredViewAsType(source, R.id.purchase_date_container, "field 'mPurchaseDateContainer'", FrameLayout.class);
    target.mAmountContainer = Utils.findRequiredViewAsType(source, R.id.amount_container, "field 'mAmountContainer'", FrameLayout.class);
    target.mMoreInfoPointsContainer = Utils.findRequiredViewAsType(source, R.id.contact_us_more_info_points_container, "field 'mMoreInfoPointsContainer'", FrameLayout.class);
    target.mSixDigitsContainer = Utils.findRequiredViewAsType(source, R.id.contact_us_six_digits_container, "field 'mSixDigitsContainer'", FrameLayout.class);
    target.mFourDigitsContainer = Utils.findRequiredViewAsType(source, R.id.contact_us_four_digits_container, "field 'mFourDigitsContainer'", FrameLayout.class);
    // A mismatch between this class and the layout's widget fails at bind time with the field name
    // in the message.
    target.mCinemaContainer = Utils.findRequiredViewAsType(source, R.id.cinema_container, "field 'mCinemaContainer'", LinearLayout.class);
    target.mPayuContainer = Utils.findRequiredViewAsType(source, R.id.payu_container, "field 'mPayuContainer'", LinearLayout.class);
    target.mPayuCardContainer = Utils.findRequiredViewAsType(source, R.id.payu_card_container, "field 'mPayuCardContainer'", LinearLayout.class);
    // The send button has no target field, only a handler, so the description text names just the
    // method, and btnSendView is the sole reference kept.
    view = Utils.findRequiredView(source, R.id.contact_us_btn_send, "method 'onAuxClick'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    // Each delete button below follows the same listener-only pattern and reports itself to
    // onAuxClick, which receives the tapped view to know which input it belongs to.
    view = Utils.findRequiredView(source, R.id.contact_us_delete_email_btn, "method 'onAuxClick'");
    deleteEmailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us_delete_cellphone_btn, "method 'onAuxClick'");
    deleteCellphoneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us_delete_message_btn, "method 'onAuxClick'");
    deleteMessageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us_delete_dni_btn, "method 'onAuxClick'");
    deleteDniButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us_delete_amount_btn, "method 'onAuxClick'");
    deleteAmountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us_delete_six_digits_btn, "method 'onAuxClick'");
    deleteSixDigitsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us_delete_four_digits_btn, "method 'onAuxClick'");
    deleteFourDigitsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    // The purchase number delete button is the last one that routes to onAuxClick; the views that
    // follow call handlers with no argument.
    view = Utils.findRequiredView(source, R.id.contact_us_delete_purchase_number_btn, "method 'onAuxClick'");
    deletePurchaseNumberButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxClick(p0);
      }
    });
    // The terms text is clickable and calls OnTermAndCon without a view argument.
    view = Utils.findRequiredView(source, R.id.tv_terms, "method 'OnTermAndCon'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnTermAndCon();
      }
    });
    // Corporate sales and join us each call their own handler, so neither needs the tapped view.
    view = Utils.findRequiredView(source, R.id.bt_corporate_sales, "method 'OnCorporateSales'");
    corporateSalesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCorporateSales();
      }
    });
    // Bound only for its click; there is no target field for this button.
    view = Utils.findRequiredView(source, R.id.bt_join_us, "method 'OnJoinUs'");
    joinUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnJoinUs();
      }
    });
    // This button and the points button below both call OnMoreInfo with no argument, so that
    // handler cannot tell which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.pp_step6_btn_more_info, "method 'OnMoreInfo'");
    moreInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMoreInfo();
      }
    });
    // Second binding to OnMoreInfo; its view is kept in its own field so unbind can clear its
    // listener separately.
    view = Utils.findRequiredView(source, R.id.pp_step6_btn_more_info_points, "method 'OnMoreInfo'");
    moreInfoPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMoreInfo();
      }
    });
  }

  /**
   * Releases the bindings made in the constructor, and fails on a second call. The order is: take
   * the target and clear this.target, null each view field on the target, remove each listener,
   * then call the parent. Example: a first call finds target set, clears everything and returns; a
   * second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // Copied to a local first because this.target is cleared at once, while the local is still
    // needed to null the target's fields.
    ContactUsView target = this.target;
    // Guard against double unbind: this.target is only null after a previous call, so the second
    // call stops here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that if a later step throws, a retry still hits the guard rather
    // than running half the cleanup again.
    this.target = null;

    // Drops the target's references to every bound view, so the activity no longer holds views
    // from this layout.
    target.mSpinnerReason = null;
    target.mSpinnerDetail = null;
    target.mSpinnerCinema = null;
    target.mSpinnerTypePurchase = null;
    target.mSpinnerTypePayment = null;
    target.mSpinnerPurchaseChannel = null;
    target.mSpinnerConsultBooking = null;
    target.mSpinnerConsultMember = null;
    target.mSpinnerOptionPoints = null;
    target.mSpinnerOptionCorporateSales = null;
    target.mSpinnerOptionCongratulations = null;
    // The radio buttons that also had listeners are nulled here as fields; their listeners are
    // removed separately below through the private fields.
    target.rbPremiumYes = null;
    target.rbPremiumNot = null;
    target.mFullNameInputLayout = null;
    target.mEmailInputLayout = null;
    target.mCellPhoneInputLayout = null;
    target.mPurchaseNumberInputLayout = null;
    target.mMessageInputLayout = null;
    target.mDniInputLayout = null;
    target.mPurchaseDateInputLayout = null;
    target.mAmountInputLayout = null;
    target.mSixDigitsInputLayout = null;
    target.mFourDigitsInputLayout = null;
    target.mFullNameTxtEdit = null;
    target.mEmailTxtEdit = null;
    target.mCellPhoneTxtEdit = null;
    target.mMessageTxtEdit = null;
    target.mDniTxtEdit = null;
    target.mAmountTxtEdit = null;
    target.mSixDigitsTxtEdit = null;
    target.mFourDigitsTxtEdit = null;
    target.mDatePurchaseTxtEdit = null;
    target.mNumberPurchaseTxtEdit = null;
    target.mContactDetail = null;
    target.mContactTypePurchase = null;
    target.mContactTypePayment = null;
    target.mContactConsultBooking = null;
    target.mContactPurchaseChannel = null;
    target.mContactConsultMember = null;
    target.mContactOptionCorporateSales = null;
    target.mContactOptionCongratulations = null;
    target.mCorporateSales = null;
    target.mDetailAttachFile = null;
    target.mContactAttachFile = null;
    target.mContactJoinMember = null;
    target.mContactOptionPoints = null;
    // Clears the view found under the full name delete button id, stored under this field name.
    target.mFakeEmailButton = null;
    target.mContactPurchaseData = null;
    target.mContactSelectFile = null;
    target.mCbTerms = null;
    target.mCbTreatments = null;
    target.mCbOptional = null;
    target.mTvTermsError = null;
    target.mSelectFileText = null;
    target.mSelectFileErrorText = null;
    target.mMotiveErrorText = null;
    target.mContactSelectFileTitle = null;
    target.mSelectFileErrorEmptyText = null;
    target.mConsultMemberErrorText = null;
    target.mTypePurchaseErrorText = null;
    target.mChannelPurchaseErrorText = null;
    target.mTypePaymentErrorText = null;
    target.mOptionCorporateSalesErrorText = null;
    target.mOptionPointsErrorText = null;
    target.mAttachFileText = null;
    target.mAreaErrorText = null;
    target.mFooterAttachFileText = null;
    target.rbAprovedPurchase = null;
    target.rbDeniedPurchase = null;
    target.rbNoEmail = null;
    target.mMessageContainer = null;
    target.mPurchaseNumberContainer = null;
    target.mPurchaseDateContainer = null;
    target.mAmountContainer = null;
    target.mMoreInfoPointsContainer = null;
    target.mSixDigitsContainer = null;
    target.mFourDigitsContainer = null;
    target.mCinemaContainer = null;
    target.mPayuContainer = null;
    // Only view fields are cleared on the target; handler methods need no cleanup beyond removing
    // the listeners.
    target.mPayuCardContainer = null;

    // Each listener captured the target, so setting it to null breaks the link from a view that
    // may outlive the activity back to the target. The private field is then cleared so this
    // binding holds no views either.
    premiumYesView.setOnClickListener(null);
    premiumYesView = null;
    premiumNotView.setOnClickListener(null);
    premiumNotView = null;
    datePurchaseView.setOnClickListener(null);
    datePurchaseView = null;
    contactDetailView.setOnClickListener(null);
    contactDetailView = null;
    deleteFullNameButtonView.setOnClickListener(null);
    deleteFullNameButtonView = null;
    // Send and delete buttons have no target field, so this is the only place their listeners are
    // removed.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    deleteEmailButtonView.setOnClickListener(null);
    deleteEmailButtonView = null;
    deleteCellphoneButtonView.setOnClickListener(null);
    deleteCellphoneButtonView = null;
    deleteMessageButtonView.setOnClickListener(null);
    deleteMessageButtonView = null;
    deleteDniButtonView.setOnClickListener(null);
    deleteDniButtonView = null;
    deleteAmountButtonView.setOnClickListener(null);
    deleteAmountButtonView = null;
    deleteSixDigitsButtonView.setOnClickListener(null);
    deleteSixDigitsButtonView = null;
    deleteFourDigitsButtonView.setOnClickListener(null);
    deleteFourDigitsButtonView = null;
    deletePurchaseNumberButtonView.setOnClickListener(null);
    deletePurchaseNumberButtonView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    corporateSalesView.setOnClickListener(null);
    corporateSalesView = null;
    joinUsView.setOnClickListener(null);
    joinUsView = null;
    // The two more info buttons were bound separately and are cleared separately, even though they
    // call the same handler.
    moreInfoView.setOnClickListener(null);
    moreInfoView = null;
    moreInfoPointsView.setOnClickListener(null);
    moreInfoPointsView = null;

    // The parent's unbind runs last, after this class has released its own fields and listeners on
    // the same target.
    super.unbind();
  }
}
