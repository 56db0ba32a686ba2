/*
 * Drives a sign-up form: it reads, checks and clears the personal-data fields, shows their errors,
 * and passes user actions to listeners on the event bus. The validation methods read live widget
 * state plus two fields: mCalendar, which the date picker sets, and mGender, which the gender
 * tiles set. The three location spinners form a cascade. Choosing an item posts an event and locks
 * all three spinners, and the matching setup method unlocks them when the next list arrives. The
 * setup methods need the bound views. hideJoinUsButton and showJoinUsButton swap the submit button
 * and a progress bar while a request runs.
 */
package com.torvelor.mvp.views.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.adapters.CustomFilterAdapter;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.DepartamentoSelectedEvent;
import com.torvelor.events.DistritoSelectedEvent;
import com.torvelor.events.JoinUsClickEvent;
import com.torvelor.events.ProvinciaSelectedEvent;
import com.torvelor.events.ShowBottomDialogEvent;
import com.torvelor.network.models.CinemaFilterData;
import com.torvelor.network.models.myprofile.LocationData;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.DateHelper;
import com.torvelor.views.FilterSpinner;
import com.torvelor.views.adapters.CustomArrayAdapter;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JoinUsView extends BaseFragmentView {

    @BindView(R.id.name_inputLayout)
    TextInputLayout mNameInputLayout;
    @BindView(R.id.first_last_name_inputLayout)
    TextInputLayout mFLNInputLayout;
    @BindView(R.id.second_last_name_inputLayout)
    TextInputLayout mSLNInputLayout;
    @BindView(R.id.email_inputLayout)
    TextInputLayout mEmailInputLayout;
    @BindView(R.id.cel_inputLayout)
    TextInputLayout mCelInputLayout;
    @BindView(R.id.password_inputLayout)
    TextInputLayout mPasswordInputLayout;
    @BindView(R.id.id_inputLayout)
    TextInputLayout mIdInputLayout;
    @BindView(R.id.dob_inputLayout)
    TextInputLayout mDoBInputLayout;

    @BindView(R.id.edt_name)
    EditText mEdtName;
    @BindView(R.id.edt_first_last_name)
    EditText mEdtFLN;
    @BindView(R.id.edt_second_last_name)
    EditText mEdtSLN;
    @BindView(R.id.edt_email)
    AutoCompleteTextView mEdtEmail;
    @BindView(R.id.edt_cel)
    EditText mEdtCel;
    @BindView(R.id.edt_password)
    EditText mEdtPassword;
    @BindView(R.id.id_spinner)
    Spinner mSpinnerId;
    @BindView(R.id.edt_id)
    EditText mEdtId;
    @BindView(R.id.edt_dob)
    EditText mEdtDoB;
    @BindView(R.id.cb_newsletter)
    CheckBox mCbNewsletter;
    @BindView(R.id.cb_terms)
    CheckBox mCbTerms;

    /**
     * Each fake button has a click handler below that empties the field it belongs to, except the
     * phone one, which has none here; all six are locked and unlocked together with the form.
     */
    @BindView(R.id.fake_first_last_name_button)
    View mFakeFLNButton;
    @BindView(R.id.fake_second_last_name_button)
    View mFakeSLNButton;
    @BindView(R.id.fake_email_button)
    View mFakeEmailButton;
    @BindView(R.id.fake_cel_button)
    View mFakeCellButton;
    @BindView(R.id.fake_name_button)
    View mFakeNameButton;
    @BindView(R.id.fake_id_button)
    View mFakeIdButton;

    @BindView(R.id.tv_gender_error)
    TextView mTvGenderError;
    @BindView(R.id.tv_terms_error)
    TextView mTvTermsError;

    @BindView(R.id.gender_male)
    View mGenderMaleView;
    @BindView(R.id.gender_female)
    View mGenderFemaleView;
    @BindView(R.id.gender_male_container)
    View mGenderMaleContainer;
    @BindView(R.id.gender_female_container)
    View mGenderFemaleContainer;

    @BindView(R.id.tv_favourite_cinema)
    TextView mTvFavouriteCinema;
    /**
     * Stays null until setupFavoriteTheaterSelector first runs, and is built only once.
     */
    private FilterSpinner mFavoriteTheaterSelector;
    @BindView(R.id.btFavoriteTheater)
    View mBtFavoriteTheater;

    @BindView(R.id.tv_benefits_universe)
    TextView mTvBenefitsUniverse;

    @BindView(R.id.tv_terms)
    TextView mTvTerms;

    @BindView(R.id.bt_join_us)
    View mJoinUsButton;
    @BindView(R.id.join_us_button_container)
    View mJoinUsContainer;
    @BindView(R.id.join_us_progressbar)
    ProgressBar mProgressBarJoinUs;

    /**
     * These are the values stored in mGender and returned by getGender; the empty string means no
     * gender has been chosen yet.
     */
    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";
    /**
     * Holds the chosen date of birth. It starts at the current time, so the picker first opens on
     * today and isDateValid checks today until the user picks a date.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * selectGender updates this at once, before the tile backgrounds repaint; it stays empty until
     * a gender tile is tapped.
     */
    private String mGender = "";

    public JoinUsView(BaseFragment fragment, View rootView) {
        super(fragment, rootView);
    }

    /**
     * These are positions in the ID-type spinner, whose items come from R.array.id_types. The
     * order of that array must match these values, or the length rules, input filters, hints and
     * getIDType codes will not line up.
     */
    public static final int ID_DNI = 0;
    public static final int ID_CARNET = 1;
    public static final int ID_PASAPORTE = 2;
    public static final int ID_RUT = 3;

    public boolean isNameEmpty() {
        return mEdtName.getText().toString().isEmpty();
    }

    public boolean isFLNEmpty() {
        return mEdtFLN.getText().toString().isEmpty();
    }

    public boolean isSLNEmpty() {
        return mEdtSLN.getText().toString().isEmpty();
    }

    public boolean isEmailEmpty() {
        return mEdtEmail.getText().toString().isEmpty();
    }

    public boolean isCelEmpty() {
        return mEdtCel.getText().toString().isEmpty();
    }

    public boolean isPasswordEmpty() {
        return mEdtPassword.getText().toString().isEmpty();
    }

    public boolean isIdEmpty() {
        return mEdtId.getText().toString().isEmpty();
    }

    /**
     * Matches the whole field against the platform email pattern, so an empty field fails.
     */
    public boolean isValidEmail() {
        return Patterns.EMAIL_ADDRESS.matcher(mEdtEmail.getText()).matches();
    }

    /**
     * The phone is optional: an empty field passes, otherwise exactly 9 characters are needed, so
     * 8 or 10 fail. Only the count is checked here.
     */
    public boolean isValidCel() {
        return mEdtCel.getText().toString().isEmpty() || mEdtCel.getText().toString().length() == 9;
    }

    /**
     * Despite the name, both bounds are enforced: lengths 8 through 20 pass, while 7 and 21 fail.
     */
    public boolean hasPasswordMinLength() {
        return mEdtPassword.getText().toString().length() >= 8 && mEdtPassword.getText().toString().length() <= 20;
    }

    /**
     * The rule depends on the selected ID type. DNI needs exactly 8 characters and RUT exactly 9.
     * CE and passport accept any length, and their 12-character cap comes from the input filter.
     * Any other position, such as no selection, fails.
     */
    public boolean hasIdMinLength() {
        int selectedItemPosition = mSpinnerId.getSelectedItemPosition();
        switch (selectedItemPosition) {
            case ID_DNI:
                return mEdtId.getText().toString().length() == 8;
            case ID_CARNET:
            case ID_PASAPORTE:
                return true;
            case ID_RUT:
                return mEdtId.getText().toString().length() == 9;
            default:
                return false;
        }
    }

    /**
     * False only while the field still shows the placeholder, compared ignoring case; any date the
     * picker has written passes.
     */
    public boolean isDoBValid() {
        return !mEdtDoB.getText().toString().equalsIgnoreCase("DD-MM-AAAA");
    }

    /**
     * Passes mCalendar to DateHelper, so the check uses the last date picked in the dialog, not
     * the field's text.
     */
    public boolean isDateValid() {
        return DateHelper.isMinDateForJoinUs(mCalendar);
    }

    public boolean hasAcceptedNewsletter() {
        return mCbNewsletter.isChecked();
    }

    public boolean hasAcceptedTerms() {
        return mCbTerms.isChecked();
    }

    public boolean isGenderSelected() {
        return !mGender.isEmpty();
    }

    public String getNames() {
        return mEdtName.getText().toString();
    }

    public String getFLN() {
        return mEdtFLN.getText().toString();
    }

    public String getSLN() {
        return mEdtSLN.getText().toString();
    }

    public String getEmail() {
        return mEdtEmail.getText().toString();
    }

    public String getCel() {
        return mEdtCel.getText().toString();
    }

    public String getPassword() {
        return mEdtPassword.getText().toString();
    }

    /**
     * Maps the spinner position to the code sent with the form (DNI, CE, PS or RT); an unknown
     * position yields an empty string.
     */
    public String getIDType() {
        final int selectedItemPosition = mSpinnerId.getSelectedItemPosition();
        switch (selectedItemPosition) {
            case ID_DNI:
                return "DNI";
            case ID_CARNET:
                return "CE";
            case ID_PASAPORTE:
                return "PS";
            case ID_RUT:
                return "RT";
            default:
                return "";

        }
    }

    public String getIdNumber() {
        return mEdtId.getText().toString();
    }

    public String getGender() {
        return mGender;
    }

    public String getDoB() {
        return mEdtDoB.getText().toString();
    }

    public void clearNamesInput() {
        mEdtName.setText("");
    }

    public void clearFLNInput() {
        mEdtFLN.setText("");
    }

    public void clearSLNInput() {
        mEdtSLN.setText("");
    }

    public void clearEmailInput() {
        mEdtEmail.setText("");
    }

    public void clearCelInput() {
        mEdtCel.setText("");
    }

    public void clearPasswordInput() {
        mEdtPassword.setText("");
    }

    public void clearIdInput() {
        mEdtId.setText("");
    }

    /**
     * Six fields get the clearable-text watcher; the password and birth-date fields only have
     * their error cleared on each change.
     */
    public void setupTextInputLayouts() {
        setupTextWatcherWithIcon(mNameInputLayout);
        setupTextWatcherWithIcon(mFLNInputLayout);
        setupTextWatcherWithIcon(mSLNInputLayout);
        setupTextWatcherWithIcon(mEmailInputLayout);
        setupTextWatcherWithIcon(mCelInputLayout);
        setupTextWatcherWithIcon(mIdInputLayout);
        setupTextWatcher(mPasswordInputLayout);
        setupTextWatcher(mDoBInputLayout);
    }

    /**
     * Any toggle of the terms box hides the terms error, so a shown error disappears as soon as
     * the user responds to it.
     */
    public void setupCheckBox() {
        mCbTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hideTermsError();
            }
        });
    }

    /**
     * Clears the layout's error after every edit, so a validation message stays only until the
     * user changes that field.
     */
    private void setupTextWatcher(TextInputLayout til) {
        til.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                til.setError("");
                if (getActivity() == null) return;
            }
        });
    }

    /**
     * Besides clearing the error, shows a close icon at the end of the field while it has text and
     * removes it when the text becomes empty. Without an activity the icon update is skipped, but
     * the error is still cleared.
     */
    private void setupTextWatcherWithIcon(TextInputLayout til) {
        til.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                til.setError("");
                Activity activity = getActivity();
                if (activity == null) return;
                til.getEditText().setCompoundDrawablesWithIntrinsicBounds(null, null, s.length() == 0 ? null : activity.
                        getDrawable(R.drawable.ic_close_primary), null);
            }
        });
    }

    /**
     * The listener is installed before the adapter, so when the spinner reports its first
     * selection (position 0, DNI), the hint, input type and filters are already set.
     */
    public void setupSpinner() {
        final Activity activity = getActivity();
        if (activity == null) return;
        mSpinnerId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing first means text typed for the previous type is not left under filters
                // that would not re-check it.
                clearIdInput();
                // The hint is built from the selected item's label, for example "N° de " followed
                // by that label.
                mIdInputLayout.setHint("N° de " + mSpinnerId.getSelectedItem());
                final int selectedItemPosition = mSpinnerId.getSelectedItemPosition();
                switch (selectedItemPosition) {
                    case ID_DNI:
                        mEdtId.setInputType(InputType.TYPE_CLASS_NUMBER);
                        // Replacing the filter array drops the previous type's filters. DNI is
                        // limited to digits by the input type and to 8 characters by the length
                        // filter.
                        mEdtId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        break;
                    case ID_CARNET:
                    case ID_PASAPORTE:
                        mEdtId.setInputType(InputType.TYPE_CLASS_TEXT);
                        // If any inserted character is not a letter or digit, the whole inserted
                        // chunk is rejected; returning null keeps the input as typed. So pasting
                        // "AB-12" drops all of it, not just the dash.
                        InputFilter idFilter = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; ++i) {
                                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                                        // Not alphanumeric, reject
                                        return "";
                                    }
                                }
                                // Ok, accept
                                return null;
                            }
                        };
                        // CE and passport numbers are capped at 12 characters, and only letters
                        // and digits are allowed.
                        mEdtId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), idFilter});
                        break;
                    case ID_RUT:
                        mEdtId.setInputType(InputType.TYPE_CLASS_TEXT);
                        final InputFilter idFilter2 = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; ++i) {
                                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                                        // Not alphanumeric, reject
                                        return "";
                                    }
                                }
                                // Ok, accept
                                return null;
                            }
                        };
                        // RUT uses the same character rule with a 9-character cap, which matches
                        // the exact length hasIdMinLength requires.
                        mEdtId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9), idFilter2});
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        CustomArrayAdapter adapter = new CustomArrayAdapter(activity, R.layout.spinner_item, activity.
                getResources().getStringArray(R.array.id_types));
        mSpinnerId.setAdapter(adapter);
    }

    /**
     * Each level shows its own progress bar while its list is loading, in place of its container.
     */
    @BindView(R.id.progressBar_departamento)
    ProgressBar pbDepartamento;
    @BindView(R.id.progressBar_provincia)
    ProgressBar pbProvincia;
    @BindView(R.id.progressBar_distrito)
    ProgressBar pbDistrito;

    @BindView(R.id.id_spinner_departamento)
    Spinner spDepartamento;
    @BindView(R.id.id_spinner_provincia)
    Spinner spProvincia;
    @BindView(R.id.id_spinner_distrito)
    Spinner spDistrito;

    @BindView(R.id.departamento_container)
    View containerDepartamento;
    @BindView(R.id.provincia_container)
    View containerProvincia;
    @BindView(R.id.distrito_container)
    View containerDistrito;

    /**
     * Only the department level starts out loading: its progress bar shows until
     * setupDepartamentosSpinner supplies data. The province and district levels stay hidden until
     * a parent item is chosen.
     */
    public void initiateZoneSpinners() {
        //Departamento
        containerDepartamento.setVisibility(View.GONE);
        pbDepartamento.setVisibility(View.VISIBLE);
        //Provincia
        containerProvincia.setVisibility(View.GONE);
        pbProvincia.setVisibility(View.GONE);
        //Distritos
        containerDistrito.setVisibility(View.GONE);
        pbDistrito.setVisibility(View.GONE);
        spDepartamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All three spinners are locked while the next level loads, so another pick can't
                // post an event for a list that is being replaced; the setup methods unlock them.
                spDepartamento.setEnabled(false);
                spProvincia.setEnabled(false);
                spDistrito.setEnabled(false);

                containerProvincia.setVisibility(View.GONE);
                pbProvincia.setVisibility(View.VISIBLE);
                // The position is the index into the list last passed to
                // setupDepartamentosSpinner, because the adapter keeps that list's order.
                getBus().post(new DepartamentoSelectedEvent(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spProvincia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spDepartamento.setEnabled(false);
                spProvincia.setEnabled(false);
                spDistrito.setEnabled(false);

                // Hides the district level and shows its progress bar before posting, the same
                // steps the department listener takes one level up.
                containerDistrito.setVisibility(View.GONE);
                pbDistrito.setVisibility(View.VISIBLE);
                getBus().post(new ProvinciaSelectedEvent(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spDistrito.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last level loads nothing further, so nothing is locked here; only the chosen
                // index is posted.
                getBus().post(new DistritoSelectedEvent(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows the names in the order of data, so spinner positions equal list indices. An empty list
     * still shows the container and unlocks the spinners. With a non-empty list, the spinner then
     * reports its first item as selected, which posts the event that loads the provinces.
     */
    public void setupDepartamentosSpinner(final List<LocationData> data) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        final List<String> strings = new ArrayList<>();
        for (LocationData locationData : data) strings.add(locationData.getNombreUbigeo());
        containerDepartamento.setVisibility(View.VISIBLE);
        pbDepartamento.setVisibility(View.GONE);
        CustomArrayAdapter adapter = new CustomArrayAdapter(activity, R.layout.spinner_item, strings.toArray(new String[0]));
        spDepartamento.setAdapter(adapter);

        spDepartamento.setEnabled(true);
        spProvincia.setEnabled(true);
        spDistrito.setEnabled(true);
    }

    /**
     * Takes the department steps one level down; re-enabling all three spinners ends the lock set
     * when a department was chosen.
     */
    public void setupProvinciasSpinner(final List<LocationData> data) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        final List<String> strings = new ArrayList<>();
        for (LocationData locationData : data) strings.add(locationData.getNombreUbigeo());
        containerProvincia.setVisibility(View.VISIBLE);
        pbProvincia.setVisibility(View.GONE);
        CustomArrayAdapter adapter = new CustomArrayAdapter(activity, R.layout.spinner_item, strings.toArray(new String[0]));
        spProvincia.setAdapter(adapter);

        spDepartamento.setEnabled(true);
        spProvincia.setEnabled(true);
        spDistrito.setEnabled(true);
    }

    /**
     * Finishes the cascade for districts; after this call all three spinners are enabled again.
     */
    public void setupDistritosSpinner(final List<LocationData> data) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        final List<String> strings = new ArrayList<>();
        for (LocationData locationData : data) strings.add(locationData.getNombreUbigeo());
        containerDistrito.setVisibility(View.VISIBLE);
        pbDistrito.setVisibility(View.GONE);
        CustomArrayAdapter adapter = new CustomArrayAdapter(activity, R.layout.spinner_item, strings.toArray(new String[0]));
        spDistrito.setAdapter(adapter);

        spDepartamento.setEnabled(true);
        spProvincia.setEnabled(true);
        spDistrito.setEnabled(true);
    }

    /**
     * Builds the selector only on the first call, so later calls keep the existing selector and
     * its data. It starts unselected and shows the join_us_favorite_button label instead of an
     * item.
     */
    public void setupFavoriteTheaterSelector(ArrayList<CinemaFilterData> data, String store) {
        if (mFavoriteTheaterSelector == null) {
            mFavoriteTheaterSelector = new FilterSpinner(mBtFavoriteTheater, 7,
                    store);
            mFavoriteTheaterSelector.setSpinnerData(data);
            mFavoriteTheaterSelector.setIsSelected(false);
            mFavoriteTheaterSelector.setupSpinner(getFragment().getFragmentManager());
            mFavoriteTheaterSelector.setSelectedFilter(null, -1, R.string.join_us_favorite_button);
        }
    }

    public void showNamesError(String msg) {
        mNameInputLayout.setError(msg);
    }

    public void showFLNError(String msg) {
        mFLNInputLayout.setError(msg);
    }

    public void showSLNError(String msg) {
        mSLNInputLayout.setError(msg);
    }

    public void showEmailError(String msg) {
        mEmailInputLayout.setError(msg);
    }

    /**
     * Reads the message from the activity's resources, so it needs an attached activity.
     */
    public void showInvalidEmailTorvelorError() {
        mEmailInputLayout.setError(getActivity().getString(R.string.payment_email_invalid_torvelor_error));
    }

    public void showCelError(String msg) {
        mCelInputLayout.setError(msg);
    }

    public void showPasswordError(String msg) {
        mPasswordInputLayout.setError(msg);
    }

    /**
     * Only DNI and RUT have a length message. For CE and passport, hasIdMinLength always passes,
     * so nothing is set.
     */
    public void showIdLengthError() {
        final int selectedItemPosition = mSpinnerId.getSelectedItemPosition();
        switch (selectedItemPosition) {
            case ID_DNI:
                showIdError("*Ingresa un DNI válido");
                break;
            case ID_RUT:
                showIdError("*Ingresa un RUT válido");
                break;
        }
    }

    public void showIdError(String msg) {
        mIdInputLayout.setError(msg);
    }

    public void showDoBError(String msg) {
        mDoBInputLayout.setError(msg);
    }

    public void showTermsError() {
        mTvTermsError.setVisibility(View.VISIBLE);
    }

    public void showGenderError() {
        mTvGenderError.setVisibility(View.VISIBLE);
    }

    public void hideTermsError() {
        mTvTermsError.setVisibility(View.GONE);
    }

    public void hideGenderError() {
        mTvGenderError.setVisibility(View.GONE);
    }

    /**
     * Must come after setupFavoriteTheaterSelector, because the selector field stays null until
     * that first call.
     */
    public void setMoviesTheaterSelected(boolean isSelected) {
        mFavoriteTheaterSelector.setIsSelected(isSelected);
    }

    /**
     * Empties the names field; its text watcher then removes the close icon and the error as well.
     */
    @OnClick(R.id.fake_name_button)
    public void onFakeNamesButtonClick() {
        clearNamesInput();
    }

    @OnClick(R.id.fake_first_last_name_button)
    public void onFakeFLNButtonClick() {
        clearFLNInput();
    }

    @OnClick(R.id.fake_second_last_name_button)
    public void onFakeSLNButtonClick() {
        clearSLNInput();
    }

    @OnClick(R.id.fake_email_button)
    public void onFakeEmailButtonClick() {
        clearEmailInput();
    }

    @OnClick(R.id.fake_id_button)
    public void onFakeIdButtonClick() {
        clearIdInput();
    }

    /**
     * mGender changes immediately, so getGender and isGenderSelected reflect the tap at once,
     * while the backgrounds repaint 300 ms later through a Handler on the calling thread's looper.
     * The chosen tile gets the white ripple and blue shape, and the other gets the blue ripple and
     * gray shape. Any other id resets both tiles and clears the choice.
     */
    private void selectGender(final int id) {
        final Activity activity = getActivity();
        if (activity == null) return;
        hideGenderError();
        switch (id) {
            case R.id.gender_male_container:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGenderMaleContainer.setBackground(activity.getDrawable(R.drawable.white_ripple));
                        mGenderFemaleContainer.setBackground(activity.getDrawable(R.drawable.primary_blue_ripple));
                        mGenderMaleView.setBackground(activity.getResources().getDrawable(R.drawable.gender_blue_rounded_rectangle));
                        mGenderFemaleView.setBackground(activity.getResources().getDrawable(R.drawable.gender_gray_rounded_rectangle));
                    }
                }, 300);
                mGender = GENDER_MALE;
                break;
            case R.id.gender_female_container:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGenderMaleContainer.setBackground(activity.getDrawable(R.drawable.primary_blue_ripple));
                        mGenderFemaleContainer.setBackground(activity.getDrawable(R.drawable.white_ripple));
                        mGenderMaleView.setBackground(activity.getResources().getDrawable(R.drawable.gender_gray_rounded_rectangle));
                        mGenderFemaleView.setBackground(activity.getResources().getDrawable(R.drawable.gender_blue_rounded_rectangle));
                    }
                }, 300);
                mGender = GENDER_FEMALE;
                break;
            default:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGenderMaleContainer.setBackground(activity.getDrawable(R.drawable.primary_blue_ripple));
                        mGenderFemaleContainer.setBackground(activity.getDrawable(R.drawable.primary_blue_ripple));
                        mGenderMaleView.setBackground(activity.getResources().getDrawable(R.drawable.gender_gray_rounded_rectangle));
                        mGenderFemaleView.setBackground(activity.getResources().getDrawable(R.drawable.gender_gray_rounded_rectangle));
                    }
                }, 300);
                mGender = "";
                break;
        }
    }

    @OnClick(R.id.gender_male_container)
    public void OnGenderMaleClick() {
        // Tapping the gender that is already chosen does nothing, so no second repaint is posted.
        if (!mGender.equalsIgnoreCase(GENDER_MALE))
            selectGender(R.id.gender_male_container);
    }

    @OnClick(R.id.gender_female_container)
    public void OnGenderFemaleClick() {
        if (!mGender.equalsIgnoreCase(GENDER_FEMALE))
            selectGender(R.id.gender_female_container);
    }

    /**
     * The picker opens on mCalendar's current date, and its maximum is set to now, so future dates
     * can't be chosen.
     */
    @OnClick(R.id.edt_dob)
    public void onDoBEditClick() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String myFormat = "yyyy-MM-dd";
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, monthOfYear);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                mEdtDoB.setText(sdf.format(mCalendar.getTime()));
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.DatePickerTheme, date, mCalendar.get(Calendar.YEAR), mCalendar.
                get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    @OnClick(R.id.bt_join_us)
    public void onJoinUsButtonClicked() {
        // Posts JoinUsClickEvent on the view's bus 300 ms after the tap; the form values are read
        // by whoever handles that event, not here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBus().post(new JoinUsClickEvent());
            }
        }, 300);
    }

    /**
     * Shrinks the button container to 30% and fades it out over 400 ms. Only when that finishes is
     * the container hidden, the button disabled and the progress bar faded in over 300 ms. The
     * null checks cover views that have been cleared before the animation ends.
     */
    public void hideJoinUsButton() {
        mJoinUsContainer.animate().scaleX(0.3f).scaleY(0.3f).alpha(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mJoinUsContainer == null || mJoinUsButton == null || mProgressBarJoinUs == null) return;
                mJoinUsContainer.setVisibility(View.INVISIBLE);
                mJoinUsButton.setEnabled(false);
                mProgressBarJoinUs.setAlpha(0);
                mProgressBarJoinUs.setVisibility(View.VISIBLE);
                mProgressBarJoinUs.animate().alpha(1).setDuration(300).setListener(null).start();
            }
        }).start();
    }

    public void showJoinUsButton() {
        if (mProgressBarJoinUs != null) mProgressBarJoinUs.setVisibility(View.INVISIBLE);
        if (mJoinUsContainer != null) {
            // An answer faster than the hide animation must not be undone by its end.
            mJoinUsContainer.animate().setListener(null).cancel();
            // The hide animation can leave the container at scale 0.3 and alpha 0, so all three
            // values are restored before it is shown again.
            mJoinUsContainer.setScaleX(1);
            mJoinUsContainer.setScaleY(1);
            mJoinUsContainer.setAlpha(1);
            mJoinUsContainer.setVisibility(View.VISIBLE);
        }
        if (mJoinUsButton != null) mJoinUsButton.setEnabled(true);
    }

    /**
     * Only changes the label text; the selector's own selected state is set through
     * setMoviesTheaterSelected.
     */
    public void setFavCinemaName(String name) {
        mTvFavouriteCinema.setText(name);
    }

    /**
     * Locks every form control, including the clear buttons, while a request runs. The zone
     * spinners are not touched here; their setup methods lock and unlock them.
     */
    public void disableInteractions() {
        mEdtName.setEnabled(false);
        mEdtFLN.setEnabled(false);
        mEdtSLN.setEnabled(false);
        mEdtEmail.setEnabled(false);
        mEdtCel.setEnabled(false);
        mEdtPassword.setEnabled(false);
        mSpinnerId.setEnabled(false);
        mEdtId.setEnabled(false);

        mGenderMaleContainer.setEnabled(false);
        mGenderFemaleContainer.setEnabled(false);
        mEdtDoB.setEnabled(false);
        mTvFavouriteCinema.setEnabled(false);
        mCbNewsletter.setEnabled(false);
        mCbTerms.setEnabled(false);
        mTvBenefitsUniverse.setEnabled(false);
        mTvTerms.setEnabled(false);
        mJoinUsButton.setEnabled(false);

        mFakeEmailButton.setEnabled(false);
        mFakeCellButton.setEnabled(false);
        mFakeNameButton.setEnabled(false);
        mFakeSLNButton.setEnabled(false);
        mFakeFLNButton.setEnabled(false);
        mFakeIdButton.setEnabled(false);
    }

    /**
     * Reverses disableInteractions view for view, so a control added to one method must also be
     * added to the other.
     */
    public void enableInteractions() {
        mEdtName.setEnabled(true);
        mEdtFLN.setEnabled(true);
        mEdtSLN.setEnabled(true);
        mEdtEmail.setEnabled(true);
        mEdtCel.setEnabled(true);
        mEdtPassword.setEnabled(true);
        mSpinnerId.setEnabled(true);
        mEdtId.setEnabled(true);

        mGenderMaleContainer.setEnabled(true);
        mGenderFemaleContainer.setEnabled(true);
        mEdtDoB.setEnabled(true);
        mTvFavouriteCinema.setEnabled(true);
        mCbNewsletter.setEnabled(true);
        mCbTerms.setEnabled(true);
        mTvBenefitsUniverse.setEnabled(true);
        mTvTerms.setEnabled(true);
        mJoinUsButton.setEnabled(true);

        mFakeEmailButton.setEnabled(true);
        mFakeCellButton.setEnabled(true);
        mFakeNameButton.setEnabled(true);
        mFakeSLNButton.setEnabled(true);
        mFakeFLNButton.setEnabled(true);
        mFakeIdButton.setEnabled(true);
    }

    @OnClick(R.id.tv_terms)
    public void OnTermAndCon() {
        // Posts on the BusProvider singleton directly rather than through getBus().
        BusProvider.getInstance().post(new ShowBottomDialogEvent());
    }


    /**
     * Holds the address built from a picked suggestion; the email watcher writes it and the
     * suggestion click listener reads it.
     */
    String email_text = "";
    public String[] mailSuggestions;

    public void setUpMailSuggestions(String[] domains) {
        ArrayList<String> list = new ArrayList<>();
        for (String domain : domains)
            list.add("@".concat(domain));

        CustomFilterAdapter adapter = new CustomFilterAdapter(getActivity(),
                android.R.layout.simple_list_item_1, list);
        mEdtEmail.setThreshold(1);
        mEdtEmail.setAdapter(adapter);

        mEdtEmail.addTextChangedListener(new TextWatcher() {
            CharSequence bef = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Kept so afterTextChanged can join the user part with the domain of a picked
                // suggestion.
                bef = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable userText) {
                // Only when there was text before this change
                if (bef.length() > 0 && userText.length() > 0) {
                    // Drop any domain the previous text already had
                    if (bef.toString().contains("@")) {
                        // e.g. if old text is xyz@gmail.com it will remove @gmail.com
                        bef = bef.toString().split("@")[0];
                        // keep the user part followed by "@"
                        bef = bef + "@";
                    }

                    email_text = bef + userText.toString().substring(1);
                }

            }
        });

        // AutoCompleteTextView writes the chosen item into the field before calling this listener,
        // so the watcher has already built email_text. Setting it here replaces the bare "@domain"
        // with the full address.
        mEdtEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                mEdtEmail.setText(email_text);
            }
        });
    }

    /**
     * Keeps the result of the last check. When the text has no "@", isValidEmailTorvelor returns
     * this value unchanged, which is true before any check has run.
     */
    boolean isEmailTorvelor = true;

    /**
     * Returns false when the segment after the first "@", lowercased, contains the literal checked
     * here, so letter case does not matter. Text without "@" leaves the stored result as it was.
     */
    public boolean isValidEmailTorvelor() {
        if (mEdtEmail.getText().toString().contains("@"))
            isEmailTorvelor = !mEdtEmail.getText().toString().split("@")[1].toLowerCase().contains("torvelor");
        return isEmailTorvelor;
    }

    int contChangeEmailTorvelor = 0;


}
