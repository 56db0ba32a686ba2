/*
 * Android view layer for an add-card payment form. It binds widgets with ButterKnife, offers empty
 * and valid checks for the card number, expiration, CVV, owner and document fields, shows
 * per-field errors on their TextInputLayouts, and posts event-bus messages for dialogs and saving.
 * setupViews installs the text watchers, the terms underline, the terms checkbox listener and the
 * spinner. The spinner's first onItemSelected calls populateIfUserIsLogged, which may park the
 * user's document in mPendingDocument until a later selection callback writes it. The expiration
 * value is held in strDateExpiration and only changes through setSelectedExpiration.
 */
package com.torvelor.mvp.views.activities;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityView;
import com.torvelor.events.CloseDialogEvent;
import com.torvelor.events.SaveCardInfoClickEvent;
import com.torvelor.events.SaveNewCardClickEvent;
import com.torvelor.events.ShowBottomDialogEvent;
import com.torvelor.events.ShowDialogEvent;
import com.torvelor.fragments.ExpirationDialogFragment;
import com.torvelor.network.models.CurrentUser;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.ValidationUtils;
import com.torvelor.views.LatoEditText;
import com.torvelor.views.adapters.CustomArrayAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

public class AddNewCardView extends BaseActivityView {

    /**
     * Spinner positions of the id types in R.array.id_types. isDocumentValid and the spinner
     * listener switch on them, and populateIfUserIsLogged uses the same positions as literals 0 to
     * 3, so reordering the array means changing all three places.
     */
    private static final int ID_DNI = 0;
    private static final int ID_CARNET = 1;
    private static final int ID_PASAPORTE = 2;
    private static final int ID_RUT = 3;
    @BindView(R.id.card_images)
    View mCardImages;
    @BindView(R.id.card_info_panel)
    View mCardInfoPanel;
    @BindView(R.id.card_inputLayout)
    TextInputLayout mCardInputLayout;
    @BindView(R.id.edt_card)
    LatoEditText mEdtCard;
    @BindView(R.id.fake_card_button)
    View mFakeCardButton;
    @BindView(R.id.tv_terms)
    TextView mTvTerms;
    @BindView(R.id.tv_terms_error)
    TextView mTvTermsError;
    @BindView(R.id.card_number_panel)
    View mCardNumberPanel;
    @BindView(R.id.edt_expiration)
    LatoEditText mEdtExpiration;
    @BindView(R.id.fake_expiration_button)
    View mFakeExpirationButton;
    @BindView(R.id.expiration_inputLayout)
    TextInputLayout mExpirationInputLayout;
    @BindView(R.id.edt_cvv)
    LatoEditText mEdtCvv;
    @BindView(R.id.fake_cvv_button)
    View mFakeCvvButton;
    @BindView(R.id.cvv_inputLayout)
    TextInputLayout mCvvInputLayout;
    @BindView(R.id.edt_owner)
    LatoEditText mEdtOwner;
    @BindView(R.id.fake_owner_button)
    View mFakeOwnerButton;
    @BindView(R.id.owner_inputLayout)
    TextInputLayout mOwnerInputLayout;
    @BindView(R.id.edt_document)
    LatoEditText mEdtDocument;
    @BindView(R.id.fake_document_button)
    View mFakeDocumentButton;
    @BindView(R.id.id_spinner)
    Spinner mIdSpinner;
    @BindView(R.id.document_inputLayout)
    TextInputLayout mDocumentInputLayout;
    @BindView(R.id.ivVisa)
    ImageView mIvVisa;
    @BindView(R.id.ivMasterCard)
    ImageView mIvMasterCard;
    @BindView(R.id.ivAmex)
    ImageView mIvAmex;
    @BindView(R.id.ivDiners)
    ImageView mIvDiners;
    @BindView(R.id.cb_save_card)
    CheckBox mCbSaveCard;
    @BindView(R.id.tv_save_card)
    TextView mTvSaveCard;
    @BindView(R.id.amexShadow)
    View mAmexShadow;
    @BindView(R.id.mastercardShadow)
    View mMastercardShadow;
    @BindView(R.id.dinersShadow)
    View mDinersShadow;
    @BindView(R.id.visaShadow)
    View mVisaShadow;
    @BindView(R.id.cb_terms)
    CheckBox mCbTerms;
    @BindView(R.id.cb_save_treatments)
    CheckBox mCbSaveTreatments;
    @BindView(R.id.cb_save_optional)
    CheckBox mCbSaveOptional;

    /**
     * Makes the spinner listener call populateIfUserIsLogged only on its first callback. It is
     * cleared before that call, so a selection change made by populateIfUserIsLogged reaches the
     * listener again without prefilling a second time.
     */
    private boolean mIsFirstTimeSpinner = true;
    /**
     * Document waiting to be written once the spinner has handled a selection change made by
     * populateIfUserIsLogged. Null when nothing is waiting.
     */
    private String mPendingDocument;
    /**
     * Raw expiration value used by isExpirationEmpty, getExpirationDate and the save event. It is
     * separate from the text shown in mEdtExpiration, so typing or setting display text does not
     * change it.
     */
    private String strDateExpiration = "";

    BottomSheetDialog mBottomDialogNotificationAction;

    public AddNewCardView(BaseActivity activity) {
        super(activity);
    }

    /**
     * The spinner is set up last. Its listener calls populateIfUserIsLogged, which writes owner
     * and document text, so the watchers are already attached when that text arrives.
     */
    public void setupViews() {
        setupTexInputListeners();
        setTermsSpannable();
        setupCheckBox();
        setupSpinner();
    }

    /**
     * Maps the user's id type code to a spinner position: "DN" to 0, "CE" to 1, "PS" to 2, "RT" to
     * 3, and any other code to 0. previousPosition is read first so the code can tell whether
     * setSelection will trigger another onItemSelected. For example, with the spinner at 0 and
     * type "PS", the position becomes 2. The national id is then parked and written only after the
     * 12-character filter is installed.
     */
    public void populateIfUserIsLogged() {
        if (AccountManagerUtility.userAlreadyLogged(getContext())) {
            CurrentUser user = BaseApplication.getInstance().getCurrentUser();
            mEdtOwner.setText(user.getFullName());
            final int previousPosition = mIdSpinner.getSelectedItemPosition();
            switch (user.getIdType()) {
                case "DN":
                    mIdSpinner.setSelection(0);
                    break;
                case "PS":
                    mIdSpinner.setSelection(2);
                    break;
                case "CE":
                    mIdSpinner.setSelection(1);
                    break;
                case "RT":
                    mIdSpinner.setSelection(3);
                    break;
                default:
                    mIdSpinner.setSelection(0);
                    break;
            }
            // Set after setSelection so the length and character filters for the chosen type apply
            // to this text. If setSelection changes the position, it fires onItemSelected later,
            // which clears the document. In that case the document is written by that callback.
            if (mIdSpinner.getSelectedItemPosition() != previousPosition) {
                mPendingDocument = user.getNationalId();
            } else {
                mEdtDocument.setText(user.getNationalId());
            }
        }
    }

    /**
     * Underlines from index 11 up to, but not including, the last character, because setSpan's end
     * is exclusive and end is length minus 1. For a 40-character string, characters 11 to 38 are
     * underlined. The resource string must be longer than 11 characters for the span range to be
     * valid.
     */
    public void setTermsSpannable() {
        if (getContext() == null) {
            return;
        }

        SpannableString termsSpannable = new SpannableString(getContext().getString(R.string.terms_and_conditions_pay_update));
        int end = termsSpannable.length() - 1;
        termsSpannable.setSpan(new UnderlineSpan(), 11, end, 0);
        mTvTerms.setText(termsSpannable);
    }

    // Tells if the card input is empty, does not tell if the card input is valid
    public boolean isCardEmpty() {
        return TextUtils.isEmpty(mEdtCard.getText().toString());
    }

    // Returns if the card input matches a known card type
    public boolean isCardValid() {
        // ValidationUtils.getCardType returns -1 for an unrecognised number. Every isCardX method
        // below parses the current text again on each call instead of caching a type.
        return ValidationUtils.getCardType(mEdtCard.getText().toString()) != -1;
    }

    // After card is valid, cardType tells if isVisa
    public boolean isCardVisa() {
        return ValidationUtils.getCardType(mEdtCard.getText().toString()) == 0;
    }

    // After card is valid, cardType tells if is Mastercard
    public boolean isCardMastercard() {
        return ValidationUtils.getCardType(mEdtCard.getText().toString()) == 1;
    }

    // After card is valid, cardType tells if is Amex
    public boolean isCardAmex() {
        return ValidationUtils.getCardType(mEdtCard.getText().toString()) == 2;
    }

    // After card is valid, cardType tells if is Diners
    public boolean isCardDiners() {
        return ValidationUtils.getCardType(mEdtCard.getText().toString()) == 3;
    }

    // Tells if the expiration input is empty, does not tell if the expiration input is valid
    public boolean isExpirationEmpty() {
        // "----/--" counts as empty just like an empty string, so a placeholder value stored
        // through setSelectedExpiration does not pass as a chosen date.
        return TextUtils.isEmpty(strDateExpiration) || strDateExpiration.equalsIgnoreCase("----/--");
    }

    // Tells if the cvv input is empty, does not tell if the cvv input is valid
    public boolean isCvvEmpty() {
        return TextUtils.isEmpty(mEdtCvv.getText().toString());
    }

    // Tells if the cvv input is valid
    public boolean isCvvValid() {
        // For an Amex number, a 4-digit CVV returns true at the inner check and a 3-digit CVV also
        // passes the final length check. For every other card type, only exactly 3 characters
        // pass, so "1234" on a Visa number returns false.
        if (isCvvEmpty()) {
            return false;
        }

        final String cvv = mEdtCvv.getText().toString();

        if (isCardAmex()) {
            if (cvv.length() == 4) {
                return true;
            }
        }

        return cvv.length() == 3;
    }

    // Tells if owner input is empty, does not tells if owner input is valid
    public boolean isOwnerEmpty() {
        return TextUtils.isEmpty(mEdtOwner.getText().toString());
    }

    // Tells if document input is empty, does not tells if document input is valid
    public boolean isDocumentEmpty() {
        return TextUtils.isEmpty(mEdtDocument.getText().toString());
    }

    // Tells if document input is valid for the selected id type
    public boolean isDocumentValid() {
        // DNI needs exactly 8 characters and RUT exactly 9, matching their length filters, so
        // shorter input fails. Carnet and passport accept any non-empty value up to the
        // 12-character filter. A position outside 0 to 3, such as -1 when nothing is selected,
        // falls through to false.
        if (isDocumentEmpty()) {
            return false;
        }

        final String document = mEdtDocument.getText().toString();
        final int selectedItem = mIdSpinner.getSelectedItemPosition();

        switch (selectedItem) {
            case ID_DNI:
                return document.length() == 8;
            case ID_CARNET:
            case ID_PASAPORTE:
                return true;
            case ID_RUT:
                return document.length() == 9;
        }

        return false;
    }

    public boolean hasAcceptedTerms() {
        return mCbTerms.isChecked();
    }

    /**
     * Besides answering, each call writes the checkbox state to the application-wide
     * data-treatment flag, so calling this changes shared state.
     */
    public boolean hasToSaveOptional() {
        BaseApplication.getInstance().setmDataTreatment(mCbSaveOptional.isChecked());
        return mCbSaveOptional.isChecked();
    }

    public boolean hasToSaveTreatments() {
        return mCbSaveTreatments.isChecked();
    }

    /**
     * Hides the shadow over the icon that matches the detected type and shows the shadows over the
     * other three. For type -1, all four shadows are visible. For example, a Mastercard number
     * (type 1) leaves only the Mastercard icon unshadowed.
     */
    public void setCardIconSelected() {
        int cardType = ValidationUtils.getCardType(mCardInputLayout.getEditText().getText().toString());

        mAmexShadow.setVisibility(cardType == 2 ? View.GONE : View.VISIBLE);
        mMastercardShadow.setVisibility(cardType == 1 ? View.GONE : View.VISIBLE);
        mDinersShadow.setVisibility(cardType == 3 ? View.GONE : View.VISIBLE);
        mVisaShadow.setVisibility(cardType == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The owner and document fields get the clear-icon watcher. The expiration field gets the
     * plain one, because its text is set in code rather than typed.
     */
    private void setupTexInputListeners() {
        setupCardNumberWatcher();
        setupCvvTextWatcher();
        setupTextWatcherWithIcon(mOwnerInputLayout);
        setupTextWatcherWithIcon(mDocumentInputLayout);
        setupTextWatcher(mExpirationInputLayout);
    }

    /**
     * Each showXError method below is skipped when there is no context. The matching text watcher
     * removes the error again on the next change to that field.
     */
    public void showEmptyCardError() {
        if (getContext() != null) {
            mCardInputLayout.setError(getContext().getString(R.string.payment_card_empty_error));
        }
    }

    public void showInvalidCardError() {
        if (getContext() != null) {
            mCardInputLayout.setError(getContext().getString(R.string.payment_card_invalid_error));
        }
    }

    public void showEmptyExpirationError() {
        if (getContext() != null) {
            mExpirationInputLayout.setError(getContext().getString(R.string.payment_expiration_empty_error));
        }
    }

    public void showEmptyCvvError() {
        if (getContext() != null) {
            mCvvInputLayout.setError(getContext().getString(R.string.payment_cvv_empty_error));
        }
    }

    public void showInvalidCvvError() {
        if (getContext() != null) {
            mCvvInputLayout.setError(getContext().getString(R.string.payment_cvv_invalid_error));
        }
    }

    public void showEmptyOwnerError() {
        if (getContext() != null) {
            mOwnerInputLayout.setError(getContext().getString(R.string.payment_owner_empty_error));
        }
    }

    public void showEmptyDocumentError() {
        if (getContext() != null) {
            // The format argument is the label of the selected spinner item, so the message names
            // the chosen id type.
            mDocumentInputLayout.setError(getContext().getString(R.string.payment_document_empty_error, (String) mIdSpinner.getSelectedItem()));
        }
    }

    public void showInvalidDocumentError() {
        if (getContext() != null) {
            mDocumentInputLayout.setError(getContext().getString(R.string.payment_document_invalid_error, (String) mIdSpinner.getSelectedItem()));
        }
    }

    public void showTermsError(boolean error) {
        mTvTermsError.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    /**
     * Any toggle of the terms checkbox hides the terms error, including unchecking it. The error
     * returns only when showTermsError(true) is called again.
     */
    public void setupCheckBox() {
        mCbTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                showTermsError(false);
            }
        });
    }

    private void setupCardNumberWatcher() {
        mCardInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Setting an empty error and then disabling errors removes both the message and
                // the space reserved for it below the field.
                mCardInputLayout.setError("");
                mCardInputLayout.setErrorEnabled(false);

                if (getContext() == null) {
                    return;
                }

                // The close drawable appears only while there is text. clearCardNumber, bound to
                // fake_card_button, is what empties the field.
                final Drawable right = editable.length() == 0 ? null : getContext().getDrawable(R.drawable.ic_close_primary);
                mCardInputLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
                // Recomputed on every edit, so the card icons follow the number as it is typed or
                // cleared.
                setCardIconSelected();
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
    }

    /**
     * Shared by the owner and document fields. The til parameter is final so the anonymous watcher
     * can capture it.
     */
    private void setupTextWatcherWithIcon(final TextInputLayout til) {
        til.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                til.setError("");
                til.setErrorEnabled(false);

                if (getContext() == null) {
                    return;
                }

                final Drawable right = editable.length() == 0 ? null : getContext().getDrawable(R.drawable.ic_close_primary);
                til.getEditText().setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
    }

    /**
     * Only clears the error. No drawable is set here, unlike the other watchers.
     */
    private void setupTextWatcher(final TextInputLayout til) {
        til.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                til.setError("");
                til.setErrorEnabled(false);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
    }

    private void setupCvvTextWatcher() {
        mCvvInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                mCvvInputLayout.setError("");
                mCvvInputLayout.setErrorEnabled(false);

                if (getContext() == null) {
                    return;
                }

                // The lock icon stays on the left. The right icon switches between the question
                // mark when the field is empty and the close icon when it is not, mirroring
                // onCvvButton's two branches.
                final Drawable left = getContext().getDrawable(R.drawable.ic_candado_primary);
                final Drawable right = getContext().getDrawable(editable.length() == 0 ? R.drawable.ic_interrogation : R.drawable.ic_close_primary);
                mCvvInputLayout.getEditText().setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
    }

    /**
     * The listener is attached before the adapter is set, so the selection that follows setting
     * the adapter reaches onItemSelected. Without a context, neither the listener nor the adapter
     * is installed.
     */
    public void setupSpinner() {
        if (getContext() == null) {
            return;
        }

        mIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The document is cleared first because new input types and filters do not
                // re-check text already in the field. Without this, a 12-character passport number
                // could remain after switching to DNI.
                clearDocument();
                mDocumentInputLayout.setHint("N° de " + mIdSpinner.getSelectedItem());

                switch (mIdSpinner.getSelectedItemPosition()) {
                    case ID_DNI:
                        // DNI relies on a numeric input type plus an 8-character length limit,
                        // with no per-character filter.
                        mEdtDocument.setInputType(InputType.TYPE_CLASS_NUMBER);
                        mEdtDocument.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        break;
                    case ID_CARNET:
                    case ID_PASAPORTE:
                        mEdtDocument.setInputType(InputType.TYPE_CLASS_TEXT);

                        final InputFilter textFilter = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                // If any inserted character is not a letter or digit, returning ""
                                // drops the whole insertion. Returning null keeps the source
                                // unchanged. For example, pasting "AB-12" inserts nothing.
                                for (int i = start; i < end; i++) {
                                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        };

                        mEdtDocument.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), textFilter});
                        break;
                    case ID_RUT:
                        mEdtDocument.setInputType(InputType.TYPE_CLASS_TEXT);

                        final InputFilter textRutFilter = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        };

                        mEdtDocument.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9), textRutFilter});
                        break;
                }

                // Writes a document parked by populateIfUserIsLogged only now, after the filters
                // for the new type are in place. It is then reset to null so later type changes
                // leave the field empty.
                if (mPendingDocument != null) {
                    mEdtDocument.setText(mPendingDocument);
                    mPendingDocument = null;
                }

                // Runs after the filters are set, so populateIfUserIsLogged works with the initial
                // type's rules. If it changes the selection, this listener runs again with the
                // flag already false.
                if (mIsFirstTimeSpinner) {
                    mIsFirstTimeSpinner = false;
                    populateIfUserIsLogged();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        CustomArrayAdapter adapter = new CustomArrayAdapter(getContext(), R.layout.spinner_item, getContext().getResources().getStringArray (R.array.id_types));
        mIdSpinner.setAdapter(adapter);
    }

    public String getExpirationDate() {
        return strDateExpiration;
    }

    /**
     * Stores the value that is checked and saved. setSelectedExpirationFormat only changes the
     * displayed text, so both calls are needed to keep the form consistent.
     */
    public void setSelectedExpiration(String strDateExpiration) {
        this.strDateExpiration = strDateExpiration;
    }

    public void setSelectedExpirationFormat(String strDateExpiration) {
        mEdtExpiration.setText(strDateExpiration);
    }

    @OnClick(R.id.fake_card_button)
    public void clearCardNumber() {
        mEdtCard.setText("");
    }

    @OnClick(R.id.fake_owner_button)
    public void clearOwner() {
        mEdtOwner.setText("");
    }

    /**
     * Also called by the spinner listener on every type change, not just when the button is
     * clicked.
     */
    @OnClick(R.id.fake_document_button)
    public void clearDocument() {
        mEdtDocument.setText("");
    }

    /**
     * Posts an event on the shared bus and does nothing else here. Showing the bottom dialog is
     * left to the bus subscriber.
     */
    @OnClick(R.id.tv_terms)
   public void termsTxt(){
        BusProvider.getInstance().post(new ShowBottomDialogEvent());
    }

    @OnClick(R.id.tv_save_card)
    public void saveCardClick(){
        BusProvider.getInstance().post(new SaveCardInfoClickEvent());
    }

    /**
     * The button does one of two things depending on the field. When the CVV is empty, it posts a
     * hint dialog event. When the CVV has text, it clears it, matching the question-mark and close
     * icons set by the CVV watcher.
     */
    @OnClick(R.id.fake_cvv_button)
    public void onCvvButton() {
        if (isCvvEmpty()) {
            if(getContext() == null) {
                return;
            }
            // The dialog's button listener only posts a CloseDialogEvent. Closing is done by
            // whichever subscriber handles that event.
            ShowDialogEvent event = new ShowDialogEvent(getContext().getString(R.string.payment_cvv_hint_title),
                    getContext().getString(R.string.payment_cvv_hint_msg), "", getContext().getString(R.string.accept),
                    getContext().getDrawable(R.drawable.ic_blue_card), getContext().getDrawable(R.drawable.ic_green_card),
                    null, new View.OnClickListener() {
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

    /**
     * Opens the expiration picker under the tag "expiration_dialog". Without an activity, nothing
     * is shown.
     */
    @OnClick(R.id.fake_expiration_button)
    public void showExpirationDialog() {
        if(getActivity() == null) {
            return;
        }

        final ExpirationDialogFragment dialogFragment = new ExpirationDialogFragment();
        dialogFragment.show(getActivity().getSupportFragmentManager(), "expiration_dialog");
    }

    /**
     * Sends the raw field values with no validation in this method. nationalId comes from the
     * current user, separately from the typed document. Because a CheckBox toggles before its
     * click handler runs, getSelectedOption sees the state after this click.
     */
    @OnClick(R.id.cb_save_card)
    void onClickSaveCard(){
        String nationalId = BaseApplication.getInstance().getCurrentUser().getNationalId();
        final String owner = mEdtOwner.getText().toString();
        final String document = mEdtDocument.getText().toString();
        final String card = mEdtCard.getText().toString();
        final String cvv = mEdtCvv.getText().toString();
        getBus().post(new SaveNewCardClickEvent(nationalId, owner, document, card, strDateExpiration, cvv, getSelectedOption()));
    }

    /**
     * Returns 2 when the save-card box is checked and 3 otherwise. The value is sent unchanged in
     * SaveNewCardClickEvent.
     */
    private int getSelectedOption() {
        return (mCbSaveCard.isChecked()) ? 2 : 3;
    }

    /**
     * Catches the event for the top bar elements
     *
     * @param item The item that invoked the event
     * @return True if the back button was clicked or the event was handled, false otherwise
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false when there is no activity, or for any item other than home, lets the
        // caller fall back to its own menu handling.
        final BaseActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                activity.onBackPressed();
                return true;
        }

        return false;
    }

}
