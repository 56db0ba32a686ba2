/*
 * Drives a payment form. It binds every view with ButterKnife, then wires text watchers, checkbox
 * and spinner listeners, fills fields from the logged-in user and hides payment sections according
 * to stored preferences and application configuration. Callers read values through the getters,
 * test them with the is...Empty and is...Valid methods, and set error text with the show...Error
 * methods; each field watcher clears that error again as soon as the user edits the field. Tapping
 * the card, Agora or Yape header toggles its body, rotates its arrow, closes the other two,
 * records the choice in mTypePay and posts events on the BusProvider bus.
 */
package com.torvelor.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.adapters.CustomFilterAdapter;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.events.ActionOpenScannerGiftCardEvent;
import com.torvelor.events.AddGiftCardButtonClick;
import com.torvelor.events.AnalyticsClickEvent;
import com.torvelor.events.CloseDialogEvent;
import com.torvelor.events.SaveCardInfoClickEvent;
import com.torvelor.events.SelectTypePayEvent;
import com.torvelor.events.ShowBottomDialogEvent;
import com.torvelor.events.ShowDialogEvent;
import com.torvelor.events.ShowSnackBarEvent;
import com.torvelor.fragments.ExpirationDialogFragment;
import com.torvelor.network.models.CurrentUser;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.ValidationUtils;
import com.torvelor.views.adapters.CustomArrayAdapter;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * Not a View subclass: it holds the container and Context passed in and acts only on views
 * ButterKnife finds inside that container, so it lives as long as that container does.
 */
public class CardPaymentView {

    public static final int COD_INSIDE = 1;
    public static final int COD_OUTSIDE = 0;
    /**
     * Positions in the R.array.id_types adapter that all four document spinners use. The spinner
     * listeners, isDocumentValid and populateIfUserIsLogged compare getSelectedItemPosition or
     * call setSelection with these, so the array order must match them for the length rules to
     * apply to the right document type.
     */
    public static final int ID_DNI = 0;
    public static final int ID_CARNET = 1;
    public static final int ID_PASAPORTE = 2;
    public static final int ID_RUT = 3;

    /**
     * Root view that ButterKnife searches and that setVisibility shows or hides as a whole.
     */
    private final View mContainer;
    /**
     * Used for strings and drawables. It is also cast to BaseActivity in showExpirationDialog and
     * onCodeYapeButton, so it must be a BaseActivity for those two clicks to work.
     */
    private final Context mContext;
    @BindView(R.id.card_info_panel)
    View mCardInfoPanel;
    @BindView(R.id.card_info_text)
    View mCardInfoText;
    @BindView(R.id.card_info_text_debit)
    View mCardInfoTextDebit;
    @BindView(R.id.card_images)
    View mCardImages;
    @BindView(R.id.card_number_panel)
    View mCardNumberPanel;
    @BindView(R.id.card_inputLayout)
    TextInputLayout mCardInputLayout;
    @BindView(R.id.expiration_inputLayout)
    TextInputLayout mExpirationInputLayout;
    /**
     * Shows only display text for the expiration date, with "--/----" as the empty placeholder;
     * the value returned by getExpirationDate is kept separately in strDateExpiration.
     */
    @BindView(R.id.edt_expiration)
    LatoEditText mEdtExpiration;
    @BindView(R.id.owner_inputLayout)
    TextInputLayout mOwnerInputLayout;
    @BindView(R.id.name_inputLayout)
    TextInputLayout mNameInputLayout;
    @BindView(R.id.edt_owner)
    LatoEditText mEdtOwner;
    @BindView(R.id.email_inputLayout)
    TextInputLayout mEmailInputLayout;
    @BindView(R.id.document_inputLayout)
    TextInputLayout mDocumentInputLayout;
    @BindView(R.id.document_gc_inputLayout)
    TextInputLayout mDocumentGcInputLayout;
    @BindView(R.id.document_agora_inputLayout)
    TextInputLayout mDocumentAgoraInputLayout;
    @BindView(R.id.phone_inputLayout)
    TextInputLayout mPhoneInputLayout;
    @BindView(R.id.phone_yape_inputLayout)
    TextInputLayout mPhoneYapeInputLayout;
    @BindView(R.id.cvv_inputLayout)
    TextInputLayout mCvvInputLayout;
    @BindView(R.id.edt_cvv)
    LatoEditText mEdtCvv;
    @BindView(R.id.edt_name)
    LatoEditText mEdtName;
    @BindView(R.id.edt_email)
    AutoCompleteTextView mEdtEmail;
    @BindView(R.id.edt_document)
    LatoEditText mEdtDocument;
    @BindView(R.id.edt_document_gc)
    LatoEditText mEdtDocumentGc;
    @BindView(R.id.edt_document_agora)
    LatoEditText mEdtDocumentAgora;
    @BindView(R.id.edt_document_yape)
    LatoEditText mEdtDocumentYape;
    @BindView(R.id.edt_card)
    LatoEditText mEdtCard;
    @BindView(R.id.edt_phone_input_agora)
    LatoEditText mEdtPhoneAgora;
    @BindView(R.id.edt_phone_input_yape)
    LatoEditText mEdtPhoneYape;
    @BindView(R.id.cb_terms)
    CheckBox mCbTerms;
    @BindView(R.id.cb_save_card)
    CheckBox mCbSaveCard;
    @BindView(R.id.cb_save_optional)
    CheckBox mCbSaveOptional;
    @BindView(R.id.cb_save_treatments)
    CheckBox mCbSaveTreatments;
    @BindView(R.id.tv_terms_error)
    TextView mTvTermsError;
    @BindView(R.id.tv_save_card)
    TextView mTvSaveCard;
    @BindView(R.id.tv_terms)
    TextView mTvTerms;
    @BindView(R.id.save_card_container)
    View mContainerSaveCard;
    @BindView(R.id.id_spinner)
    Spinner mIdSpinner;
    @BindView(R.id.id_spinner_gc)
    Spinner mIdSpinnerGc;
    @BindView(R.id.id_spinner_agora)
    Spinner mIdSpinnerAgora;
    @BindView(R.id.id_spinner_yape)
    Spinner mIdSpinnerYape;

    //layouts giftcard
    @BindView(R.id.expand_giftcard)
    View mExpandGiftcard;
    @BindView(R.id.expand_giftcard_icon)
    ImageView mExpandGiftcardIcon;
    @BindView(R.id.expand_body_giftcard)
    View mExpandBodyGiftcard;

    //layouts yape
    @BindView(R.id.expand_yape)
    View mExpandYape;
    @BindView(R.id.expand_yape_icon)
    ImageView mExpandYapeIcon;
    @BindView(R.id.expand_body_yape)
    View mExpandBodyYape;

    //layouts card
    @BindView(R.id.expand_card)
    View mExpandCard;
    @BindView(R.id.expand_card_icon)
    ImageView mExpandCardIcon;
    @BindView(R.id.expand_body_card)
    View mExpandBodyCard;

    //layouts agora
    @BindView(R.id.expand_agora)
    View mExpandAgora;
    @BindView(R.id.expand_agora_icon)
    ImageView mExpandAgoraIcon;
    @BindView(R.id.expand_body_agora)
    View mExpandBodyAgora;


    @BindView(R.id.visaShadow)
    View mVisaShadow;
    @BindView(R.id.mastercardShadow)
    View mMastercardShadow;
    @BindView(R.id.amexShadow)
    View mAmexShadow;
    @BindView(R.id.dinersShadow)
    View mDinersShadow;
    @BindView(R.id.ivVisa)
    ImageView mIvVisa;
    @BindView(R.id.ivMasterCard)
    ImageView mIvMasterCard;
    @BindView(R.id.ivAmex)
    ImageView mIvAmex;
    @BindView(R.id.ivDiners)
    ImageView mIvDiners;
    @BindView(R.id.tv_other_payment_title)
    TextView mOtherPaymentTitle;
    @BindView(R.id.owner_inputFragment)
    FrameLayout mOwnerInputFragment;

    /**
     * The fake_* views are disabled together with their fields in populateIfUserIsLogged(0) when a
     * logged-in user has a zero amount, or for the email in every logged-in case.
     */
    @BindView(R.id.fake_owner_button)
    View mFakeOwnerButton;
    @BindView(R.id.fake_name_button)
    View mFakeNameButton;
    @BindView(R.id.fake_email_button)
    View mFakeEmailButton;
    @BindView(R.id.fake_document_button)
    View mFakeDocumentButton;
    @BindView(R.id.fake_document_gc_button)
    View mFakeDocumenGctButton;
    @BindView(R.id.fake_document_agora_button)
    View mFakeDocumenAgoraButton;
    @BindView(R.id.fake_document_yape_button)
    View mFakeDocumentYapeButton;

    @BindView(R.id.code_inputLayout)
    TextInputLayout mCodeInputLayout;
    @BindView(R.id.code_yape_inputLayout)
    TextInputLayout mCodeYapeInputLayout;
    @BindView(R.id.document_yape_inputLayout)
    TextInputLayout mDocumentYapeInputLayout;
    @BindView(R.id.edt_code_input_GC)
    EditText mCodeInputGC;
    @BindView(R.id.edt_code_input_yape)
    LatoEditText mEdtCodeYape;

    @BindView(R.id.fake_expiration_button)
    View mFakeExpirationButton;
    @BindView(R.id.fake_cvv_button)
    View mFakeCvvButton;

    //se usa para que la primera vez que se inicializa el spinner no lo deje en blanco cuando ya vienen datos precargados
    private boolean mIsFirstTimeSpinner = true;
    /**
     * Same role for the Agora and Yape spinners. Each listener calls populateIfUserIsLogged(1)
     * only on its first selection, after it has cleared the document field, so the prefilled
     * document survives and later user changes are not overwritten.
     */
    private boolean mIsFirstTimeSpinnerAgora = true;
    private boolean mIsFirstTimeSpinnerYape = true;

    @BindView(R.id.pb_payment_method_GC)
    ProgressBar mPbPaymentMethod_GC;
    @BindView(R.id.txt_payment_method_GC)
    TextView mPaymentMethodGC;
    @BindView(R.id.fake_card_button)
    View mFakeCardButton;

    @BindView(R.id.txt_remaining_balance_GC)
    TextView mRemainingBalanceGC;
    @BindView(R.id.txt_total_pay_GC)
    TextView mTotalPayGC;

    /**
     * Set only by setSelectedExpiration and returned by getExpirationDate; setCleanData resets the
     * displayed placeholder but leaves this value as it is.
     */
    private String strDateExpiration = "";
    /**
     * Filled only by populateIfUserIsLogged(1) from the user's mobile number, or the home phone
     * when the mobile is empty; getPhone returns "0" while it is empty.
     */
    private String mStrPhone = "";

    /**
     * Chosen payment section: 0 when none is open, 1 card, 3 Agora, 5 Yape. It is posted in
     * SelectTypePayEvent, read by expand to decide on validateConnectJalvafen, and forced to 1 by
     * cleanCurrentZero.
     */
    private int mTypePay = 0;

    /**
     * Cached result for isValidEmailTorvelor, which returns its inverse. Starting at true makes
     * that method return false until text with an "@" has been checked.
     */
    boolean isEmailTorvelor = true;
    /**
     * Read only by isValidEmailTorvelor. While it is below 1, a logged-in user's address is not
     * rejected there; nothing in this class changes it.
     */
    int contChangeEmailTorvelor = 0;

    /**
     * Fixed at construction; populateIfUserIsLogged(0) uses it to lock the name and document
     * inputs for a logged-in user.
     */
    private boolean mIsAmountZero = false;

    /**
     * Built by the email watcher in setupMailSuggestions and written into the field when a
     * suggestion is clicked.
     */
    String email_text = "";

    /**
     * The order matters. Views are bound first, listeners are attached before any text is set,
     * stage 0 prefill runs, and the sections are filtered last by typePay. Stage 1 prefill
     * (document, phone and ID type) happens later, from the first spinner selection.
     */
    public CardPaymentView(View container, Context context, boolean isAmountZero) {
        this.mContainer = container;
        this.mContext = context;
        this.mIsAmountZero = isAmountZero;

        // Must come before every setup call; until bind runs every @BindView field is null and the
        // setup methods would throw NullPointerException.
        ButterKnife.bind(this, mContainer);

        setupTexInputListeners();
        setupCheckBox();
        setupCheckBoxOptional();
        setupCheckBoxTreatments();
        setupSpinner();
        setupSpinnerAgora();
        setupSpinnerYape();
        // Stage 0 sets the email and names. The document, phone and ID type are left to the
        // spinner listeners, because each spinner's first selection clears its document field
        // before it calls stage 1.
        populateIfUserIsLogged(0);

        setVisibility(true);

        // Chile flavor shows the debit info text; other flavors hide it.
        mCardInfoTextDebit.setVisibility(BuildHelper.isFlavorChile() ? View.VISIBLE : View.GONE);
        // The save-card option appears only on the Peru flavor with a current user; setAmountZero
        // can hide it later but never shows it again.
        mContainerSaveCard.setVisibility(BuildHelper.isFlavorPeru() && BaseApplication.getInstance().getCurrentUser() != null ? View.VISIBLE : View.GONE);
        typePay();
    }

    /**
     * Filters the payment headers by the stored ticket value. Values 3, 4 and 5 each hide two of
     * the card, Agora and Yape headers, leaving Agora, card and Yape visible respectively. It only
     * ever sets GONE, so calling it again cannot bring back a header it hid earlier.
     */
    public void typePay() {
        Log.e("CardPaymentView", "typePay: " + SharedpreferencesUtils.getTicketDescriptionAlt());
        switch (SharedpreferencesUtils.getTicketDescriptionAlt()) {
            case 3:
                mExpandCard.setVisibility(View.GONE);
                mExpandYape.setVisibility(View.GONE);
                break;
            case 4:
                mExpandAgora.setVisibility(View.GONE);
                mExpandYape.setVisibility(View.GONE);
                break;
            case 5:
                mExpandCard.setVisibility(View.GONE);
                mExpandAgora.setVisibility(View.GONE);
                break;
            // For any other value each header is hidden by its own configuration flag. The Yape
            // header is also hidden when isMethodPayYapeActive() returns true, so Yape stays
            // visible only when that is false and the Yape configuration is true.
            default:
                if (BaseApplication.getInstance().isMethodPayYapeActive()) {
                    mExpandYape.setVisibility(View.GONE);
                }
                if(!BaseApplication.getInstance().getConfigurationDataForPayu()){
                    mExpandCard.setVisibility(View.GONE);
                }
                if(!BaseApplication.getInstance().getConfigurationDataForAgora()){
                    mExpandAgora.setVisibility(View.GONE);
                }
                if(!BaseApplication.getInstance().getConfigurationDataForYape()){
                    mExpandYape.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void setupMailSuggestions(String[] emails) {
        ArrayList<String> arrayEmail = new ArrayList<>();
        for (String email : emails) {
            arrayEmail.add("@".concat(email));
        }
        CustomFilterAdapter adapterEmails = new CustomFilterAdapter(mContext, android.R.layout.simple_list_item_1, arrayEmail);
        mEdtEmail.setThreshold(1);
        mEdtEmail.setAdapter(adapterEmails);
        mEdtEmail.addTextChangedListener(new TextWatcher() {

            CharSequence bef = "";
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                bef = s;
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override public void afterTextChanged(Editable s) {
                if (mContext == null) {
                    return;
                }
                // Both texts must be non-empty; this also keeps substring(1) from running on an
                // empty string.
                if(bef.length() > 0 && s.length() > 0) {
                    if(bef.toString().contains("@")    ) {
                        String[] valorMail = bef.toString().split("@");
                        bef = valorMail[0];
                        bef = bef + "@";
                    }

                    // When bef has no "@", it is used whole, without an "@" being added.
                    email_text = bef + s.toString().substring(1);

                }
            }
        });

        // Replaces the raw suggestion the adapter inserted with the address joined by the watcher.
        mEdtEmail.setOnItemClickListener((parent, view, position, id) -> {
            mEdtEmail.setText(email_text);
        });
    }

    /**
     * This keeps the last computed value in isEmailTorvelor, so a call on text without "@"
     * returns the result of an earlier call.
     */
    public boolean isValidEmailTorvelor(){
        if(mEdtEmail.getText().toString().contains("@")){


            String email_ent = mEdtEmail.getText().toString();
            String[] valorMail = email_ent.split("@");
            // Only the part after the first "@" is checked. Text with no domain part counts as not
            // containing "torvelor".
            String letra_inicial = valorMail.length > 1 ? valorMail[1].toLowerCase() : "";
            boolean contTorvelor = letra_inicial.contains("torvelor");
            isEmailTorvelor = !contTorvelor;
            // For a logged-in user, isEmailTorvelor is forced true while
            // contChangeEmailTorvelor is below 1, so this method returns false in that case
            // whatever the domain is.
            if(AccountManagerUtility.userAlreadyLogged(mContext)){
                if(this.contChangeEmailTorvelor==0){
                    isEmailTorvelor = true;
                }
                isEmailTorvelor = !contTorvelor || this.contChangeEmailTorvelor < 1;
            }
        }

        // The result is the inverse of the field: true means the address domain contains
        // "torvelor" and should be rejected.
        return !isEmailTorvelor;
    }

    /**
     * Does nothing unless a user is logged in. Stage 0 fills the email and both name fields and
     * locks the email; any other stage fills the phone, the ID type on all four spinners, the
     * document fields and the phone fields.
     */
    public void populateIfUserIsLogged(int stage) {
        if (AccountManagerUtility.userAlreadyLogged(mContext)) {
            CurrentUser user = BaseApplication.getInstance().getCurrentUser();
            if (stage == 0) {
                // With a zero amount, a logged-in user cannot edit the name or the document, or
                // change the document type, in the card form.
                if (mIsAmountZero) {
                    mEdtName.setEnabled(false);
                    mEdtDocument.setEnabled(false);
                    mIdSpinner.setEnabled(false);
                    mFakeDocumentButton.setEnabled(false);
                    mFakeNameButton.setEnabled(false);
                }
                mEdtEmail.setText(user.getEmail());
                mEdtOwner.setText(user.getFullName());
                mEdtName.setText(user.getFullName());
                mEdtEmail.setEnabled(false);
                mFakeEmailButton.setEnabled(false);
            } else {
                // For example, an empty mobile and home phone "555" give mStrPhone "555"; a
                // non-empty mobile always wins.
                mStrPhone = user.getMobileNumber().isEmpty() ? user.getHomePhone() : user.getMobileNumber();
                // Maps the stored ID type code to a spinner position: "RT" to ID_RUT, "PS" to
                // ID_PASAPORTE, "CE" to ID_CARNET, and any other code to ID_DNI. Setting a
                // position can fire the spinner listeners, which clear their document field, so
                // the documents are set after the selections.
                switch (user.getIdType()) {
                    case "RT":
                        mIdSpinner.setSelection(ID_RUT);
                        mIdSpinnerGc.setSelection(ID_RUT);
                        mIdSpinnerAgora.setSelection(ID_RUT);
                        mIdSpinnerYape.setSelection(ID_RUT);
                        break;
                    case "PS":
                        mIdSpinner.setSelection(ID_PASAPORTE);
                        mIdSpinnerGc.setSelection(ID_PASAPORTE);
                        mIdSpinnerAgora.setSelection(ID_PASAPORTE);
                        mIdSpinnerYape.setSelection(ID_PASAPORTE);
                        break;
                    case "CE":
                        mIdSpinner.setSelection(ID_CARNET);
                        mIdSpinnerGc.setSelection(ID_CARNET);
                        mIdSpinnerAgora.setSelection(ID_CARNET);
                        mIdSpinnerYape.setSelection(ID_CARNET);
                        break;
                    default:
                        mIdSpinner.setSelection(ID_DNI);
                        mIdSpinnerGc.setSelection(ID_DNI);
                        mIdSpinnerAgora.setSelection(ID_DNI);
                        mIdSpinnerYape.setSelection(ID_DNI);
                        break;
                }
                // The document goes into the card, gift-card and Agora fields; the Yape document
                // field is not filled here.
                mEdtDocument.setText(user.getNationalId());
                mEdtDocumentGc.setText(user.getNationalId());
                mEdtDocumentAgora.setText(user.getNationalId());
                // replaceAll keeps only digits and dots, so "+1 (555) 010-2" becomes "15550102".
                mEdtPhoneAgora.setText(user.getMobileNumber().replaceAll("[^\\d.]", ""));
                mEdtPhoneYape.setText(user.getMobileNumber().replaceAll("[^\\d.]", ""));
            }

        }
    }

    /**
     * The "--/----" text is the placeholder that isExpirationEmpty treats as empty;
     * strDateExpiration is not reset here.
     */
    public void setCleanData() {
        mEdtCard.setText("");
        mEdtExpiration.setText("--/----");
        mEdtCvv.setText("");
    }

    /**
     * true hides the card number, brand images, info and owner areas. false shows them again, but
     * the save-card container keeps whatever visibility it already had, so it is never made
     * visible here.
     */
    public void setAmountZero(boolean visibilty) {
        mCardImages.setVisibility(visibilty ? View.GONE : View.VISIBLE);
        mCardNumberPanel.setVisibility(visibilty ? View.GONE : View.VISIBLE);
        mCardInfoPanel.setVisibility(visibilty ? View.GONE : View.VISIBLE);
        mCardInfoText.setVisibility(visibilty ? View.GONE : View.VISIBLE);
        mContainerSaveCard.setVisibility(visibilty ? View.GONE : mContainerSaveCard.getVisibility());
        mOwnerInputFragment.setVisibility(visibilty ? View.GONE : View.VISIBLE);
        mOtherPaymentTitle.setVisibility(visibilty ? View.GONE : View.VISIBLE);
    }

    public String getCardNumber() {
        return mEdtCard.getText().toString();
    }

    /**
     * Returns "" until setSelectedExpiration has been called; it does not read the expiration
     * field.
     */
    public String getExpirationDate() {
        return strDateExpiration;
    }

    public String getCVV() {
        return mEdtCvv.getText().toString();
    }

    public String getFullName() {
        return mEdtOwner.getText().toString();
    }

    public String getName() {
        return mEdtName.getText().toString();
    }

    public String getEmail() {
        return mEdtEmail.getText().toString();
    }

    public String getDNI() {
        return mEdtDocument.getText().toString();
    }

    public String getDNIGc() {
        return mEdtDocumentGc.getText().toString();
    }

    /**
     * Uses the stored profile phone, not the Agora or Yape phone fields; those are read through
     * getPhoneForm.
     */
    public String getPhone() {
        return isPhoneEmpty() ? "0" : mStrPhone;
    }

    public String getCode() {
        return mCodeInputGC.getText().toString();
    }

    /**
     * type 3, which matches mTypePay for Agora, reads the Agora phone; any other value reads the
     * Yape phone. isPhoneEmpty(int), showPhoneError(int) and showEmptyPhoneError use the same
     * split.
     */
    public String getPhoneForm(int type) {
        if (type == 3) {
            return mEdtPhoneAgora.getText().toString();
        } else {
            return mEdtPhoneYape.getText().toString();
        }
    }

    public String getDniAgora() {
        return mEdtDocumentAgora.getText().toString();
    }

    public String getDniYape() {
        return mEdtDocumentYape.getText().toString();
    }

    public String getCodeYape() {
        return mEdtCodeYape.getText().toString();
    }

    public void setVisibility(boolean visibility) {
        mContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public boolean isCardEmpty() {
        return TextUtils.isEmpty(mEdtCard.getText().toString());
    }

    /**
     * getCardType returns -1 for an unrecognised number and 0 to 3 for the brands checked below
     * and in setCardIconSelected. Each call parses the field text again.
     */
    public boolean isCardValid() {
        return ValidationUtils.getCardType(mEdtCard.getText().toString()) != -1;
    }

    public boolean isCardVisa() {
        return ValidationUtils.getCardType(mEdtCard.getText().toString()) == 0;
    }

    public boolean isCardMastercard() {
        return ValidationUtils.getCardType(mEdtCard.getText().toString()) == 1;
    }

    public boolean isCardAmex() {
        return ValidationUtils.getCardType(mEdtCard.getText().toString()) == 2;
    }

    public boolean isCardDiners() {
        return ValidationUtils.getCardType(mEdtCard.getText().toString()) == 3;
    }

    /**
     * The placeholder counts as empty, compared ignoring case, so a field reset by setCleanData
     * reads as empty.
     */
    public boolean isExpirationEmpty() {
        return TextUtils.isEmpty(mEdtExpiration.getText().toString()) || (mEdtExpiration.getText().toString().equalsIgnoreCase("--/----"));
    }

    public boolean isCvvEmpty() {
        return TextUtils.isEmpty(mEdtCvv.getText().toString());
    }

    /**
     * Four digits pass only for an Amex number, while three digits pass for any brand. For example
     * "1234" with a Visa number gives false, and "123" with an Amex number gives true. Only the
     * length is tested.
     */
    public boolean isCvvValid() {
        String cvv = mEdtCvv.getText().toString();
        return (isCardAmex() && cvv.length() == 4) || cvv.length() == 3;
    }

    public boolean isOwnerEmpty() {
        return TextUtils.isEmpty(mEdtOwner.getText().toString());
    }

    public boolean isNameEmpty() {
        return TextUtils.isEmpty(mEdtName.getText().toString());
    }

    public boolean isEmailEmpty() {
        return TextUtils.isEmpty(mEdtEmail.getText().toString());
    }

    /**
     * Requires a full match of the standard Android email pattern, so empty text also fails.
     */
    public boolean isEmailValid() {
        return Patterns.EMAIL_ADDRESS.matcher(mEdtEmail.getText()).matches();
    }

    /**
     * Checks the stored profile phone, not a field; the int overload below checks the Agora and
     * Yape phone fields.
     */
    public boolean isPhoneEmpty() {
        return TextUtils.isEmpty(mStrPhone);
    }

    public boolean isDocumentEmpty() {
        return TextUtils.isEmpty(mEdtDocument.getText().toString());
    }

    public boolean isDocumentGcEmpty() {
        return TextUtils.isEmpty(mEdtDocumentGc.getText().toString());
    }

    /**
     * type 1 checks the card-form document against mIdSpinner, type 3 the Agora one, and any other
     * value the Yape one. DNI needs exactly 8 characters and RUT exactly 9, matching the
     * LengthFilters the spinner listeners install. Carnet and pasaporte pass at any length, empty
     * included, so emptiness must be tested separately with isDocumentEmpty(int).
     */
    public boolean isDocumentValid(int type) {
        String dni = "";
        switch (type) {
            case 1:
                dni = mEdtDocument.getText().toString();
                switch (mIdSpinner.getSelectedItemPosition()) {
                    case ID_DNI:
                        return dni.length() == 8;
                    case ID_CARNET:
                    case ID_PASAPORTE:
                        return true;
                    case ID_RUT:
                        return dni.length() == 9;
                }
                // Reached when the position is outside 0 to 3, for example -1 with nothing
                // selected.
                return false;
            case 3:
                dni = mEdtDocumentAgora.getText().toString();
                switch (mIdSpinnerAgora.getSelectedItemPosition()) {
                    case ID_DNI:
                        return dni.length() == 8;
                    case ID_CARNET:
                    case ID_PASAPORTE:
                        return true;
                    case ID_RUT:
                        return dni.length() == 9;
                    default:
                        return false;
                }
            default:
                dni = mEdtDocumentYape.getText().toString();
                switch (mIdSpinnerYape.getSelectedItemPosition()) {
                    case ID_DNI:
                        return dni.length() == 8;
                    case ID_CARNET:
                    case ID_PASAPORTE:
                        return true;
                    case ID_RUT:
                        return dni.length() == 9;
                    default:
                        return false;
                }
        }

    }

    public boolean isPhoneEmpty(int type) {
        if (type == 3) {
            return TextUtils.isEmpty(mEdtPhoneAgora.getText().toString());
        } else {
            return TextUtils.isEmpty(mEdtPhoneYape.getText().toString());
        }
    }

    /**
     * Uses the same type mapping as isDocumentValid: 3 Agora, 1 card form, anything else Yape.
     */
    public boolean isDocumentEmpty(int type) {
        if (type == 3) {
            return TextUtils.isEmpty(mEdtDocumentAgora.getText().toString());
        } else if (type == 1) {
            return TextUtils.isEmpty(mEdtDocument.getText().toString());
        } else {
            return TextUtils.isEmpty(mEdtDocumentYape.getText().toString());
        }
    }

    //YAPE
    public boolean isCodeYapeEmpty() {
        return TextUtils.isEmpty(mEdtCodeYape.getText().toString());
    }

    /**
     * Type 3 puts the error on mPhoneInputLayout and any other value on the Yape phone layout,
     * following the getPhoneForm convention.
     */
    public void showPhoneError(int type) {
        if (type == 3) {
            mPhoneInputLayout.setError(mContext.getString(R.string.payment_phone_invalid_error));
        } else {
            mPhoneYapeInputLayout.setError(mContext.getString(R.string.payment_phone_invalid_error));
        }
    }

    public void showEmptyYapeCodeError() {
        mCodeYapeInputLayout.setError(mContext.getString(R.string.payment_code_empty_error));
    }

    public void showYapeCodeError() {
        mCodeYapeInputLayout.setError(mContext.getString(R.string.payment_code_invalid_error));
    }

    public boolean hasAcceptedTerms() {
        return mCbTerms.isChecked();
    }

    public boolean hasToSaveCard() {
        return mCbSaveCard.isChecked();
    }

    /**
     * Besides reporting the box, each call stores its state in BaseApplication through
     * setmDataTreatment.
     */
    public boolean hasToSaveOptional() {
        BaseApplication.getInstance().setmDataTreatment(mCbSaveOptional.isChecked());
        return mCbSaveOptional.isChecked();
    }

    public boolean hasToSaveTreatments() {
        return mCbSaveTreatments.isChecked();
    }

    /**
     * The shadows are overlays on the brand images. The detected brand loses its shadow and the
     * others keep theirs; for example, code 2 hides only mAmexShadow. An unrecognised number (-1)
     * shadows all four.
     */
    public void setCardIconSelected() {
        switch (ValidationUtils.getCardType(mCardInputLayout.getEditText().getText().toString())) {
            case 0:
                mVisaShadow.setVisibility(View.GONE);
                mMastercardShadow.setVisibility(View.VISIBLE);
                mAmexShadow.setVisibility(View.VISIBLE);
                mDinersShadow.setVisibility(View.VISIBLE);
                break;
            case 1:
                mVisaShadow.setVisibility(View.VISIBLE);
                mMastercardShadow.setVisibility(View.GONE);
                mAmexShadow.setVisibility(View.VISIBLE);
                mDinersShadow.setVisibility(View.VISIBLE);
                break;
            case 2:
                mVisaShadow.setVisibility(View.VISIBLE);
                mMastercardShadow.setVisibility(View.VISIBLE);
                mAmexShadow.setVisibility(View.GONE);
                mDinersShadow.setVisibility(View.VISIBLE);
                break;
            case 3:
                mVisaShadow.setVisibility(View.VISIBLE);
                mMastercardShadow.setVisibility(View.VISIBLE);
                mAmexShadow.setVisibility(View.VISIBLE);
                mDinersShadow.setVisibility(View.GONE);
                break;
            default:
                mVisaShadow.setVisibility(View.VISIBLE);
                mMastercardShadow.setVisibility(View.VISIBLE);
                mAmexShadow.setVisibility(View.VISIBLE);
                mDinersShadow.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each layout gets exactly one kind of watcher. The card field also refreshes the brand icons;
     * CVV and the Yape code get help or close icons; the named fields get a close icon; the
     * expiration only clears errors; and the gift-card code triggers a lookup.
     */
    public void setupTexInputListeners() {
        setupCardNumberWatcher();
        setupInfoTextWatcher(mCvvInputLayout);
        setupInfoTextWatcher(mCodeYapeInputLayout);
        selectEditFields();
        setupTextWatcherWithIcon(mNameInputLayout);
        setupTextWatcherWithIcon(mOwnerInputLayout);
        setupTextWatcherWithIcon(mEmailInputLayout);
        setupTextWatcherWithIcon(mDocumentInputLayout);
        setupTextWatcherWithIcon(mDocumentGcInputLayout);
        setupTextWatcherWithIcon(mDocumentAgoraInputLayout);
        setupTextWatcherWithIcon(mDocumentYapeInputLayout);
        setupTextWatcherWithIcon(mPhoneInputLayout);
        setupTextWatcherWithIcon(mPhoneYapeInputLayout);
        setupTextWatcher(mExpirationInputLayout);
        setupTextGiftCardWatcher(mCodeInputLayout);
    }

    public void showEmptyCardError() {
        mCardInputLayout.setError(mContext.getString(R.string.payment_card_empty_error));
    }

    public void showInvalidCardError() {
        mCardInputLayout.setError(mContext.getString(R.string.payment_card_invalid_error));
    }

    public void showEmptyExpirationError() {
        mExpirationInputLayout.setError(mContext.getString(R.string.payment_expiration_empty_error));
    }

    public void showEmptyCvvError() {
        mCvvInputLayout.setError(mContext.getString(R.string.payment_cvv_empty_error));
    }

    public void showInvalidCvvError() {
        mCvvInputLayout.setError(mContext.getString(R.string.payment_cvv_invalid_error));
    }

    public void showEmptyOwnerError() {
        mOwnerInputLayout.setError(mContext.getString(R.string.payment_owner_empty_error));
    }

    public void showEmptyNameError() {
        mNameInputLayout.setError("Ingrese nombre completo");
    }

    public void showEmptyEmailError() {
        mEmailInputLayout.setError(mContext.getString(R.string.payment_email_empty_error));
    }

    public void showInvalidEmailTorvelorError() {
        mEmailInputLayout.setError(mContext.getString(R.string.payment_email_invalid_torvelor_error));
    }

    public void showEmptyPhoneError(int type) {
        if (type == 3) {
            mPhoneInputLayout.setError(mContext.getString(R.string.payment_phone_empty_error));
        } else {
            mPhoneYapeInputLayout.setError(mContext.getString(R.string.payment_phone_empty_error));
        }
    }

    public void showPhoneError() {
        mPhoneInputLayout.setError(mContext.getString(R.string.payment_phone_invalid_error));
    }

    public void showInvalidEmailError() {
        mEmailInputLayout.setError(mContext.getString(R.string.payment_email_invalid_error));
    }

    public void showEmptyDocumentError(int type) {
        if (type == 3) {
            // The selected spinner label fills the format argument of the error string, so the
            // message names the chosen document type.
            mDocumentAgoraInputLayout.setError(mContext.getString(R.string.payment_document_empty_error, (String) mIdSpinnerAgora.getSelectedItem()));
        } else if (type == 1) {
            mDocumentInputLayout.setError(mContext.getString(R.string.payment_document_empty_error, (String) mIdSpinner.getSelectedItem()));
        } else {
            mDocumentYapeInputLayout.setError(mContext.getString(R.string.payment_document_empty_error, (String) mIdSpinnerYape.getSelectedItem()));
        }
    }

    public void showInvalidDocumentError(int type) {
        if (type == 3) {
            mDocumentAgoraInputLayout.setError(mContext.getString(R.string.payment_document_invalid_error, (String) mIdSpinnerAgora.getSelectedItem()));
        } else if (type == 1) {
            mDocumentInputLayout.setError(mContext.getString(R.string.payment_document_invalid_error, (String) mIdSpinner.getSelectedItem()));
        } else {
            mDocumentYapeInputLayout.setError(mContext.getString(R.string.payment_document_invalid_error, (String) mIdSpinnerYape.getSelectedItem()));
        }
    }

    /**
     * The terms error is a separate TextView, not a TextInputLayout error, so it is shown and
     * hidden by visibility.
     */
    public void showTermsError(boolean hasError) {
        mTvTermsError.setVisibility(hasError ? View.VISIBLE : View.GONE);
    }

    public void setupCheckBox() {
        // Any change, checking or unchecking, hides the terms error, but analytics is posted only
        // when the box becomes checked.
        mCbTerms.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            showTermsError(false);
            if (isChecked) {
                BusProvider.getInstance().post(new AnalyticsClickEvent("acepto-los-terminos-y-condiciones"));
            }
        });
    }

    public void setupCheckBoxOptional() {
        mCbSaveOptional.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                BusProvider.getInstance().post(new AnalyticsClickEvent("acepto-el-tratamiento-de-datos"));
            }
        });
    }

    public void setupCheckBoxTreatments() {
        mCbSaveTreatments.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                BusProvider.getInstance().post(new AnalyticsClickEvent("acepto-el-tratamiento-de-adicionales"));
            }
        });
    }

    /**
     * After each edit, clears the card error, shows a close icon at the end only while the field
     * has text, and updates the brand shadows.
     */
    private void setupCardNumberWatcher() {
        mCardInputLayout.getEditText().addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mCardInputLayout.setError("");
                mCardInputLayout.setErrorEnabled(false);
                if (mContext == null) {
                    return;
                }
                // The close drawable is the visual for the edt_card_delete click bound to
                // clearCardNumber; empty text gets no end icon.
                mCardInputLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(null, null, (s.length() == 0 ? null : mContext.getDrawable(R.drawable.ic_close_primary)), null);
                setCardIconSelected();
            }
        });
    }

    /**
     * Same error clearing and close icon as the card watcher, without the brand update; used for
     * the name, owner, email, document and phone fields.
     */
    private void setupTextWatcherWithIcon(TextInputLayout inputLayout) {
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);
                if (mContext == null) {
                    return;
                }
                inputLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(null, null, (s.length() == 0 ? null : mContext.getDrawable(R.drawable.ic_close_primary)), null);
            }
        });
    }

    /**
     * Only clears the error, with no icon; used for the expiration layout, whose text is set by
     * setSelectedExpirationFormat.
     */
    private void setupTextWatcher(TextInputLayout inputLayout) {
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);
            }
        });
    }

    /**
     * Used for CVV and the Yape code. The end icon is a question mark while the field is empty and
     * a close icon once it has text, matching onCvvButton and onCodeYapeButton, which show help
     * when empty and clear otherwise.
     */
    private void setupInfoTextWatcher(TextInputLayout inputLayout) {
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);
                if (mContext == null) {
                    return;
                }
                // The Yape code gets only the end icon; CVV also keeps a lock icon at the start.
                if (inputLayout.getId() == R.id.code_yape_inputLayout) {
                    inputLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getDrawable(s.length() == 0 ? R.drawable.ic_interrogation : R.drawable.ic_close_primary), null);
                } else {
                    inputLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.ic_candado_primary), null, mContext.getDrawable(s.length() == 0 ? R.drawable.ic_interrogation : R.drawable.ic_close_primary), null);
                }
            }
        });
    }

    /**
     * Returns without attaching anything when there is no Context, leaving the spinner without an
     * adapter.
     */
    public void setupSpinner() {
        if (mContext == null) {
            return;
        }
        mIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Clearing first matters because a new LengthFilter does not trim existing text.
                // Without it, a 9-character RUT would stay in a field now limited to 8 for DNI.
                clearDocument();
                mDocumentInputLayout.setHint("N° de " + mIdSpinner.getSelectedItem());
                // The limits match isDocumentValid: DNI is numeric with at most 8 characters,
                // carnet and pasaporte allow up to 12 letters or digits, and RUT allows up to 9.
                switch (mIdSpinner.getSelectedItemPosition()) {
                    case ID_DNI:
                        mEdtDocument.setInputType(InputType.TYPE_CLASS_NUMBER);
                        mEdtDocument.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        break;
                    case ID_CARNET:
                    case ID_PASAPORTE:
                        mEdtDocument.setInputType(InputType.TYPE_CLASS_TEXT);
                        // If any inserted character is not a letter or digit, the whole insertion
                        // is dropped. For example, pasting "AB 12" inserts nothing, while "AB12"
                        // is accepted.
                        InputFilter noSpaceFilter = (source, start, end, dest, dstart, dend) -> {
                            // Return "" (empty string) for any character that is not a letter or digit.
                            for (int i = start; i < end; i++) {
                                if (!Character.isLetterOrDigit(source.charAt(i))) {
                                    return "";
                                }
                            }
                            // Return null to accept the original input for everything else.
                            return null;
                        };
                        mEdtDocument.setFilters(new InputFilter[]{new InputFilter
                                .LengthFilter(12), noSpaceFilter});
                        break;
                    case ID_RUT:
                        mEdtDocument.setInputType(InputType.TYPE_CLASS_TEXT);
                        InputFilter noSpaceFilter2 = (source, start, end, dest, dstart, dend) -> {
                            // Return "" (empty string) for any character that is not a letter or digit.
                            for (int i = start; i < end; i++) {
                                if (!Character.isLetterOrDigit(source.charAt(i))) {
                                    return "";
                                }
                            }
                            // Return null to accept the original input for everything else.
                            return null;
                        };
                        mEdtDocument.setFilters(new InputFilter[]{new InputFilter
                                .LengthFilter(9), noSpaceFilter2});
                        break;
                }
                // Runs after clearDocument above, so the document written by stage 1 is not wiped
                // on this first selection.
                if (mIsFirstTimeSpinner) {
                    mIsFirstTimeSpinner = false;
                    populateIfUserIsLogged(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The listener is attached before the adapter, so the first selection made after setting
        // the adapter reaches it.
        CustomArrayAdapter adapter = new CustomArrayAdapter(mContext, R.layout.spinner_item, mContext.getResources().getStringArray(R.array.id_types));
        mIdSpinner.setAdapter(adapter);
    }

    /**
     * Same flow as setupSpinner for the Agora document: clear, set the hint, install the input
     * type and filters for the selected type, then do the one-time stage 1 prefill.
     */
    public void setupSpinnerAgora() {
        if (mContext == null) {
            return;
        }
        mIdSpinnerAgora.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                clearDocumentAgora();
                mDocumentAgoraInputLayout.setHint("N° de " + mIdSpinnerAgora.getSelectedItem());
                switch (mIdSpinnerAgora.getSelectedItemPosition()) {
                    case ID_DNI:
                        mEdtDocumentAgora.setInputType(InputType.TYPE_CLASS_NUMBER);
                        mEdtDocumentAgora.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        break;
                    case ID_CARNET:
                    case ID_PASAPORTE:
                        mEdtDocumentAgora.setInputType(InputType.TYPE_CLASS_TEXT);
                        InputFilter noSpaceFilter1 = (source, start, end, dest, dstart, dend) -> {
                            // Return "" (empty string) for any character that is not a letter or digit.
                            for (int i = start; i < end; i++) {
                                if (!Character.isLetterOrDigit(source.charAt(i))) {
                                    return "";
                                }
                            }
                            // Return null to accept the original input for everything else.
                            return null;
                        };
                        mEdtDocumentAgora.setFilters(new InputFilter[]{new InputFilter
                                .LengthFilter(12), noSpaceFilter1});
                        break;
                    case ID_RUT:
                        mEdtDocumentAgora.setInputType(InputType.TYPE_CLASS_TEXT);
                        InputFilter noSpaceFilter2 = (source, start, end, dest, dstart, dend) -> {
                            // Return "" (empty string) for any character that is not a letter or digit.
                            for (int i = start; i < end; i++) {
                                if (!Character.isLetterOrDigit(source.charAt(i))) {
                                    return "";
                                }
                            }
                            // Return null to accept the original input for everything else.
                            return null;
                        };
                        mEdtDocumentAgora.setFilters(new InputFilter[]{new InputFilter
                                .LengthFilter(9), noSpaceFilter2});
                        break;
                }
                if (mIsFirstTimeSpinnerAgora) {
                    mIsFirstTimeSpinnerAgora = false;
                    populateIfUserIsLogged(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        CustomArrayAdapter adapter = new CustomArrayAdapter(mContext, R.layout.spinner_item, mContext.getResources().getStringArray(R.array.id_types));
        mIdSpinnerAgora.setAdapter(adapter);
    }

    /**
     * Same flow as setupSpinner for the Yape document field and spinner.
     */
    public void setupSpinnerYape() {
        if (mContext == null) {
            return;
        }
        mIdSpinnerYape.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                clearDocumentYape();
                mDocumentYapeInputLayout.setHint("N° de " + mIdSpinnerYape.getSelectedItem());
                switch (mIdSpinnerYape.getSelectedItemPosition()) {
                    case ID_DNI:
                        mEdtDocumentYape.setInputType(InputType.TYPE_CLASS_NUMBER);
                        mEdtDocumentYape.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        break;
                    case ID_CARNET:
                    case ID_PASAPORTE:
                        mEdtDocumentYape.setInputType(InputType.TYPE_CLASS_TEXT);
                        // Written as an anonymous class but behaves like the lambda filters above:
                        // any non-letter, non-digit character rejects the whole insertion.
                        InputFilter noSpaceFilter2 = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                                        return "";
                                    }
                                }
                                // Return null to accept the original input for everything else.
                                return null;
                            }
                        };
                        mEdtDocumentYape.setFilters(new InputFilter[]{new InputFilter
                                .LengthFilter(12), noSpaceFilter2});
                        break;
                    case ID_RUT:
                        mEdtDocumentYape.setInputType(InputType.TYPE_CLASS_TEXT);
                        InputFilter noSpaceFilter = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                                        return "";
                                    }
                                }
                                // Return null to accept the original input for everything else.
                                return null;
                            }
                        };
                        mEdtDocumentYape.setFilters(new InputFilter[]{new InputFilter
                                .LengthFilter(9), noSpaceFilter});
                        break;
                }
                if (mIsFirstTimeSpinnerYape) {
                    mIsFirstTimeSpinnerYape = false;
                    populateIfUserIsLogged(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        CustomArrayAdapter adapter = new CustomArrayAdapter(mContext, R.layout.spinner_item, mContext.getResources().getStringArray(R.array.id_types));
        mIdSpinnerYape.setAdapter(adapter);
    }

    /**
     * Stores the value that getExpirationDate returns; the text shown in the field is set
     * separately through setSelectedExpirationFormat.
     */
    public void setSelectedExpiration(String strDateExpiration) {
        this.strDateExpiration = strDateExpiration;
    }

    public void setSelectedExpirationFormat(String value) {
        mEdtExpiration.setText(value);
    }

    /**
     * Each clear button only empties its field; the field's watcher then clears the error and
     * removes the close icon.
     */
    @OnClick(R.id.edt_name_delete)
    public void clearName() {
        mEdtName.setText("");
    }

    @OnClick(R.id.edt_phone_input_agora_delete)
    public void clearPhoneAgora() {
        mEdtPhoneAgora.setText("");
    }

    @OnClick(R.id.edt_card_delete)
    public void clearCardNumber() {
        // Through the card watcher this also puts every brand shadow back, since empty text gives
        // card type -1.
        mEdtCard.setText("");
    }

    @OnClick(R.id.edt_owner_delete)
    public void clearOwner() {
        mEdtOwner.setText("");
    }

    @OnClick(R.id.edt_email_delete)
    public void clearEmail() {
        mEdtEmail.setText("");
    }

    /**
     * Also called by the document spinner listener on every selection.
     */
    @OnClick(R.id.edt_document_delete)
    public void clearDocument() {
        mEdtDocument.setText("");
    }

    @OnClick(R.id.edt_document_gc_delete)
    public void clearDocumentGc() {
        mEdtDocumentGc.setText("");
    }

    @OnClick(R.id.edt_document_agora_delete)
    public void clearDocumentAgora() {
        mEdtDocumentAgora.setText("");
    }

    @OnClick(R.id.edt_document_yape_delete)
    public void clearDocumentYape() {
        mEdtDocumentYape.setText("");
    }

    @OnClick(R.id.edt_phone_input_yape_delete)
    public void clearPhoneYape() {
        mEdtPhoneYape.setText("");
    }

    @OnClick(R.id.tv_terms)
    public void termsTxt() {
        BusProvider.getInstance().post(new ShowBottomDialogEvent());
    }

    /**
     * The button does two jobs, matching the icon set by setupInfoTextWatcher. With an empty CVV
     * it posts a help dialog whose button closes it through CloseDialogEvent; otherwise it clears
     * the CVV.
     */
    @OnClick(R.id.cvv_button)
    public void onCvvButton() {
        if (isCvvEmpty()) {
            if (mContext == null) {
                return;
            }
            ShowDialogEvent event = new ShowDialogEvent(mContext.getString(R.string.payment_cvv_hint_title), mContext.getString(R.string.payment_cvv_hint_msg), "", mContext.getString(R.string.accept), mContext.getDrawable(R.drawable.ic_blue_card), mContext.getDrawable(R.drawable.ic_green_card), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusProvider.getInstance().post(new CloseDialogEvent());
                }
            });
            BusProvider.getInstance().post(event);
        } else {
            mEdtCvv.setText("");
        }
    }

    @OnClick(R.id.code_yape_button)
    public void onCodeYapeButton() {
        if (isCodeYapeEmpty()) {
            if (mContext == null) {
                return;
            }
            // Casts mContext, so the Context given to the constructor must be a BaseActivity here.
            DialogHelper.showDialogStepYape((BaseActivity) mContext);
        } else {
            mEdtCodeYape.setText("");
        }
    }


    /**
     * The fragment is shown on the activity's support FragmentManager with the tag
     * "expiration_dialog"; mContext must be a BaseActivity.
     */
    @OnClick(R.id.expiration_button)
    public void showExpirationDialog() {
        ExpirationDialogFragment dialog = new ExpirationDialogFragment();
        dialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "expiration_dialog");
    }

    @OnClick(R.id.cb_save_card_container)
    public void saveCardClick() {
        BusProvider.getInstance().post(new SaveCardInfoClickEvent());
    }

    /**
     * Toggles the card section by its body visibility. Closing sets mTypePay to 0; opening sets 1,
     * closes Agora and Yape, and posts analytics. SelectTypePayEvent is posted either way with the
     * new value.
     */
    @OnClick({R.id.expand_card})
    public void selectTypePay() {
        if (mExpandBodyCard.getVisibility() == View.VISIBLE) {
            mTypePay = 0;
            collapse(0);
            mExpandBodyCard.setVisibility(View.GONE);
        } else {
            mTypePay = 1;
            // mTypePay is set to 1 before expand, because expand checks it to decide whether to
            // call validateConnectJalvafen.
            expand(0);
            mExpandBodyCard.setVisibility(View.VISIBLE);
            // collapseCard(3) closes Agora, and 5 falls to the default branch, which closes Yape.
            collapseCard(3);
            collapseCard(5);
            BusProvider.getInstance().post(new AnalyticsClickEvent("tarjeta-de-credito-o-debito"));
        }
        BusProvider.getInstance().post(new SelectTypePayEvent(mTypePay));
    }

    @OnClick({R.id.expand_agora})
    public void selectTypePayAgora() {

        if (mExpandBodyAgora.getVisibility() == View.VISIBLE) {
            mTypePay = 0;
            collapse(2);
            mExpandBodyAgora.setVisibility(View.GONE);
        } else {
            // While the block flag is set, the section does not open: a snackbar event is posted,
            // mTypePay keeps its old value, and analytics is still posted.
            if (!SharedpreferencesUtils.getBlockAgora()) {
                mTypePay = 3;
                expand(2);
                mExpandBodyAgora.setVisibility(View.VISIBLE);
                collapseCard(1);
                collapseCard(5);
            } else {
                BusProvider.getInstance().post(new ShowSnackBarEvent());
            }
            BusProvider.getInstance().post(new AnalyticsClickEvent("tarjeta-agora-pay"));
        }
        // The flag is read again here. While it is set, no SelectTypePayEvent is posted on either
        // path, including the closing path that already set mTypePay to 0.
        if (!SharedpreferencesUtils.getBlockAgora()) {
            BusProvider.getInstance().post(new SelectTypePayEvent(mTypePay));
        }
    }

    @OnClick({R.id.expand_yape})
    public void selectTypePayYape() {

        if (mExpandBodyYape.getVisibility() == View.VISIBLE) {
            mTypePay = 0;
            collapse(3);
            mExpandBodyYape.setVisibility(View.GONE);
        } else {
            // Called on every attempt to open, before the block check, so it runs even when the
            // section stays closed.
            BaseApplication.getInstance().setGiftcard(true);
            // Yape is gated by the same getBlockAgora flag as the Agora section, with the same
            // snackbar and event rules.
            if (!SharedpreferencesUtils.getBlockAgora()) {
                mTypePay = 5;
                expand(3);
                mExpandBodyYape.setVisibility(View.VISIBLE);
                collapseCard(1);
                collapseCard(3);
            } else {
                BusProvider.getInstance().post(new ShowSnackBarEvent());
            }
            BusProvider.getInstance().post(new AnalyticsClickEvent("wallet-yape"));
        }
        if (!SharedpreferencesUtils.getBlockAgora()) {
            BusProvider.getInstance().post(new SelectTypePayEvent(mTypePay));
        }
    }

    /**
     * Takes mTypePay codes: 1 card, 3 Agora, and anything else Yape. It only acts on a visible
     * body, so the arrow of a section that is already closed is not rotated back from 180.
     */
    private void collapseCard(int type) {
        switch (type) {
            case 1:
                if (mExpandBodyCard.getVisibility() == View.VISIBLE) {
                    mExpandBodyCard.setVisibility(View.GONE);
                    collapse(0);
                }
                break;
            case 3:
                if (mExpandBodyAgora.getVisibility() == View.VISIBLE) {
                    mExpandBodyAgora.setVisibility(View.GONE);
                    collapse(2);
                }
                break;
            default:
                if (mExpandBodyYape.getVisibility() == View.VISIBLE) {
                    mExpandBodyYape.setVisibility(View.GONE);
                    collapse(3);
                }
                break;
        }
    }

    /**
     * Posts one analytics label when each listed field gains focus; the card-form and Agora
     * document fields share the label "dni".
     */
    public void selectEditFields() {
        mEdtName.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus)
                BusProvider.getInstance().post(new AnalyticsClickEvent("nombre-completo"));
        });
        mEdtEmail.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus)
                BusProvider.getInstance().post(new AnalyticsClickEvent("correo"));
        });
        mEdtCard.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus)
                BusProvider.getInstance().post(new AnalyticsClickEvent("numero-tarjeta"));
        });
        mEdtCvv.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus)
                BusProvider.getInstance().post(new AnalyticsClickEvent("cvv"));
        });
        mEdtOwner.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus)
                BusProvider.getInstance().post(new AnalyticsClickEvent("titular-tarjeta"));
        });
        mEdtPhoneAgora.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus)
                BusProvider.getInstance().post(new AnalyticsClickEvent("celular"));
        });
        mEdtDocumentAgora.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus)
                BusProvider.getInstance().post(new AnalyticsClickEvent("dni"));
        });
        mEdtDocument.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus)
                BusProvider.getInstance().post(new AnalyticsClickEvent("dni"));
        });
    }


    /**
     * type picks the arrow to rotate: 0 card, 1 gift card, 2 Agora, and any other value Yape.
     * These are not the mTypePay codes, so collapseCard(3) closes Agora with collapse(2). The
     * rotation goes from 0 to 180 degrees over 250 ms at constant speed.
     */
    public void expand(int type) {
        //si es tipo card validar el connect jalvafen
        if (mTypePay == 1) {
            BaseApplication.getInstance().validateConnectJalvafen();
        }

        // For example, selectTypePayYape calls expand(3), which falls through the chain to
        // mExpandYapeIcon.
        ImageView img = type == 0 ? mExpandCardIcon : type == 1 ? mExpandGiftcardIcon : type == 2 ? mExpandAgoraIcon : mExpandYapeIcon;
        ObjectAnimator oa = ObjectAnimator.ofFloat(img, "rotation", 0, 180);

        oa.setDuration(250);
        oa.setInterpolator(new LinearInterpolator());
        oa.start();
    }

    /**
     * Uses the same index mapping as expand. The rotation always starts from 180, whatever angle
     * the icon has now.
     */
    public void collapse(int type) {

        ImageView img = type == 0 ? mExpandCardIcon : type == 1 ? mExpandGiftcardIcon : type == 2 ? mExpandAgoraIcon : mExpandYapeIcon;
        ObjectAnimator oa = ObjectAnimator.ofFloat(img, "rotation", 180, 0);

        oa.setDuration(250);
        oa.setInterpolator(new LinearInterpolator());
        oa.start();
    }

    public void showProgress() {
        mPbPaymentMethod_GC.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        mPbPaymentMethod_GC.setVisibility(View.GONE);
    }

    public void showTextPayment() {
        mPaymentMethodGC.setVisibility(View.VISIBLE);
    }

    public void hideTextPayment() {
        mPaymentMethodGC.setVisibility(View.GONE);
    }

    public void setTotalPayGC(String total) {
        mTotalPayGC.setText(total);
    }

    /**
     * setCurrentBalance writes to this same TextView, so whichever of the two runs last decides
     * the text shown.
     */
    public void setPaymentMethodGC(String payment_method) {
        mPaymentMethodGC.setText(payment_method);

    }

    public void setRemainingBalanceGC(String remaining_balance_GC) {
        mRemainingBalanceGC.setText(remaining_balance_GC);
    }

    public int getTypePay() {
        return mTypePay;
    }

    @OnClick(R.id.img_qr)
    public void onClickScannerQR() {
        BusProvider.getInstance().post(new ActionOpenScannerGiftCardEvent());
    }


    /**
     * Once the code reaches 16 characters, each further edit shows progress, hides the payment
     * text and posts AddGiftCardButtonClick with the field's text; typing a 17th character posts
     * again. Unlike the other watchers, it does not clear the layout's error.
     */
    private void setupTextGiftCardWatcher(TextInputLayout inputLayout) {
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>=16)
                {
                    showProgress();
                    hideTextPayment();
                    BusProvider.getInstance().post(new AddGiftCardButtonClick(mCodeInputGC.getText().toString()));
                }
            }
        });
    }

    public void setCurrentBalance(String currentBalance) {
        mPaymentMethodGC.setText(currentBalance);
    }

    /**
     * Puts the form in card-only mode. It hides the gift-card, Agora, Yape and card headers, shows
     * the card body directly and sets mTypePay to 1 without animating, posting SelectTypePayEvent
     * or calling validateConnectJalvafen.
     */
    public void cleanCurrentZero() {
        mExpandGiftcard.setVisibility(View.GONE);
        mExpandBodyGiftcard.setVisibility(View.GONE);
        mExpandAgora.setVisibility(View.GONE);
        mExpandYape.setVisibility(View.GONE);

        mExpandGiftcard.setVisibility(View.GONE);
        mExpandBodyCard.setVisibility(View.VISIBLE);
        mExpandCard.setVisibility(View.GONE);
        mTypePay = 1;
    }

}
