/*
 * Backs a registration-style form by reading, filtering and flagging the fields of one fragment's
 * layout, which are bound to the annotated fields below. An identity-document spinner sets which
 * ID types the number field accepts, and the hasIdMinLength and getIDType queries read from it.
 * Three location spinners form a cascade. Each selection posts an event on the bus, locks every
 * spinner and shows the next level's progress bar, and the matching setup*Spinner call fills that
 * level and unlocks them all. The email and password fields clear their errors as the user types.
 * The send button only posts an event, and hideSendButton and showSendButton swap it for a
 * progress bar and back.
 */
package com.torvelor.mvp.views.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.DepartamentoSelectedEvent;
import com.torvelor.events.DistritoSelectedEvent;
import com.torvelor.events.ProvinciaSelectedEvent;
import com.torvelor.events.SendValidationButtonClickEvent;
import com.torvelor.events.TermsAndConditionsEvent;
import com.torvelor.network.models.myprofile.LocationData;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.ViewUtils;
import com.torvelor.views.adapters.CustomArrayAdapter;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * All view fields are filled by ButterKnife binding and are only used once the layout is bound, so
 * the setup methods must run on a bound view before any query.
 */
public class DataValidationView extends BaseFragmentView {

    @BindView(R.id.id_spinner)
    Spinner mSpinnerId;

    @BindView(R.id.edt_id)
    EditText mEdtId;

    @BindView(R.id.id_inputLayout)
    TextInputLayout mIdInputLayout;

    @BindView(R.id.edt_email)
    EditText mEdtEmail;

    @BindView(R.id.email_inputLayout)
    TextInputLayout mEmailInputLayout;

    @BindView(R.id.edt_password)
    EditText mEdtPassword;

    @BindView(R.id.password_inputLayout)
    TextInputLayout mPasswordInputLayout;

    @BindView(R.id.edt_repeat_password)
    EditText mEdtRepeatPass;

    @BindView(R.id.repeat_password_inputLayout)
    TextInputLayout mRepeatPassInputLayout;

    @BindView(R.id.cb_terms)
    CheckBox mCbTerms;

    @BindView(R.id.tv_Terms_error)
    TextView mTvTermsError;

    /**
     * The fake_* views are tap targets over each field's trailing icon, and their click handlers
     * at the end of the class clear the field.
     */
    @BindView(R.id.fake_repeat_password_button)
    View mBtnRepeatPass;

    @BindView(R.id.fake_password_button)
    View mBtnPassword;

    @BindView(R.id.fake_email_button)
    View mBtnEmail;

    @BindView(R.id.fake_id_button)
    View mFakeIdButton;

    @BindView(R.id.bt_send)
    View mBtnSend;

    /**
     * Helper text under the password field. showPasswordInputError puts it in an error state, and
     * the password watcher restores it.
     */
    @BindView(R.id.password_fake_error)
    TextView mTvFakePasswordError;

    @BindView(R.id.id_spinner_departamento)
    Spinner spDepartamento;

    @BindView(R.id.id_spinner_provincia)
    Spinner spProvincia;

    @BindView(R.id.id_spinner_distrito)
    Spinner spDistrito;

    @BindView(R.id.progressBar_departamento)
    ProgressBar pbDepartamento;

    @BindView(R.id.progressBar_provincia)
    ProgressBar pbProvincia;

    @BindView(R.id.progressBar_distrito)
    ProgressBar pbDistrito;

    @BindView(R.id.departamento_container)
    View containerDepartamento;

    @BindView(R.id.provincia_container)
    View containerProvincia;

    @BindView(R.id.distrito_container)
    View containerDistrito;

    @BindView(R.id.send_button_container)
    View mSendContainer;

    @BindView(R.id.full_data_container)
    View mFullDataContainer;

    @BindView(R.id.send_progressbar)
    ProgressBar mSendProgressbar;

    @BindView(R.id.tv_terms)
    TextView mTvTerms;

    /**
     * These constants are positions in R.array.id_types, compared with the spinner's selected
     * position, so their order must match the array's order.
     */
    public static final int ID_DNI = 0;
    public static final int ID_CARNET = 1;
    public static final int ID_PASAPORTE = 2;
    public static final int ID_RUT = 3;

    public DataValidationView(BaseFragment fragment, View view) {
        super(fragment, view);
    }

    public void setEmail(String email) {
        mEdtEmail.setText(email);
    }

    public void showFulldata() {
        mFullDataContainer.setVisibility(View.VISIBLE);
    }

    public void hideFulldata() {
        mFullDataContainer.setVisibility(View.GONE);
    }

    public boolean isIdEmpty() {
        return mEdtId.getText().toString().isEmpty();
    }

    public String getIdNumber() {
        return mEdtId.getText().toString();
    }

    /**
     * Despite the name, DNI and RUT need an exact length, not a minimum. For example, a 7-digit
     * DNI fails and an 8-digit one passes. Carnet and passport always pass, and any other
     * position, such as no selection, returns false.
     */
    public boolean hasIdMinLength() {
        switch (mSpinnerId.getSelectedItemPosition()) {
            case ID_DNI:
                return mEdtId.getText().toString().length() == 8;

            case ID_CARNET:
                return true;

            case ID_PASAPORTE:
                return true;

            case ID_RUT:
                return mEdtId.getText().toString().length() == 9;

        }
        return  false;
    }

    /**
     * Maps the selected position to a short type code, and returns an empty string if the position
     * matches none of the four.
     */
    public String getIDType() {
        switch (mSpinnerId.getSelectedItemPosition()) {
            case ID_DNI:
                return "DNI";
            case ID_CARNET:
                return "CE";
            case ID_PASAPORTE:
                return "PS";
            case ID_RUT:
                return "RT";
        }
        return "";
    }

    /**
     * The listener is registered before setAdapter, so the selection made when the adapter is
     * attached reconfigures the number field for the first type too. With no activity, nothing is
     * wired.
     */
    public void setupSpinner() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        mSpinnerId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing first matters because setFilters only checks new input. A 12-character
                // carnet left in the field would otherwise survive a switch to the 8-digit DNI.
                clearIdInput();
                // The hint is built from the selected item's text, so it follows the labels in
                // R.array.id_types.
                mIdInputLayout.setHint("N° de " + mSpinnerId.getSelectedItem());
                switch (mSpinnerId.getSelectedItemPosition()) {
                    case ID_DNI:
                        // DNI gets a numeric keyboard and an 8-character cap, with no character
                        // filter.
                        mEdtId.setInputType(InputType.TYPE_CLASS_NUMBER);
                        mEdtId.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(8)
                        });
                        break;

                    case ID_CARNET:
                        mEdtId.setInputType(InputType.TYPE_CLASS_TEXT);
                        // Filters run in array order, after the length cap. Returning "" drops the
                        // whole inserted chunk if any character is not a letter or digit, so
                        // pasting "AB-12" inserts nothing. Returning null keeps the input as
                        // typed, and Unicode letters such as "ñ" pass.
                        InputFilter letterOrDigitFilter = new InputFilter() {
                            public CharSequence filter(CharSequence src, int start,
                                                       int end, Spanned dst, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    if (!Character.isLetterOrDigit(src.charAt(i))) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        };
                        mEdtId.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(12),
                                letterOrDigitFilter
                        });
                        break;

                    case ID_PASAPORTE:
                        mEdtId.setInputType(InputType.TYPE_CLASS_TEXT);
                        // Same rule as the carnet filter, with the same 12-character cap.
                        InputFilter letterOrDigitsFilter = new InputFilter() {
                            public CharSequence filter(CharSequence src, int start,
                                                       int end, Spanned dst, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    if (!Character.isLetterOrDigit(src.charAt(i))) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        };
                        mEdtId.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(12),
                                letterOrDigitsFilter
                        });
                        break;

                    case ID_RUT:
                        mEdtId.setInputType(InputType.TYPE_CLASS_TEXT);
                        // RUT shares the letter-or-digit rule but is capped at 9 characters, which
                        // matches the exact length of 9 that hasIdMinLength checks.
                        InputFilter letterOrDigetFilter = new InputFilter() {
                            public CharSequence filter(CharSequence src, int start,
                                                       int end, Spanned dst, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    if (!Character.isLetterOrDigit(src.charAt(i))) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        };
                        mEdtId.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(9),
                                letterOrDigetFilter
                        });
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        CustomArrayAdapter adapter = new CustomArrayAdapter(
                activity,
                R.layout.spinner_item,
                activity.getResources().getStringArray(R.array.id_types)
        );

        mSpinnerId.setAdapter(adapter);
    }

    /**
     * Only DNI and RUT have messages because hasIdMinLength can fail only for those two types, or
     * when nothing is selected.
     */
    public void showIdLengthError() {
        switch (mSpinnerId.getSelectedItemPosition()) {
            case ID_DNI:
                showIdError("*Ingresa un DNI válido");
                break;

            case ID_RUT:
                showIdError("*Ingresa un RUT válido");
                break;
        }
    }

    public void clearIdInput() {
        mEdtId.setText("");
    }

    public void showIdError(String error) {
        mIdInputLayout.setError(error);
    }

    /**
     * All three watchers clear their layout's error on each edit. While the field has text they
     * also add a close icon at its end, and the fake_* click handlers rely on that icon being
     * present.
     */
    public void setupTextInputLayouts() {

        mEdtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The error is cleared before the activity check, so it goes away even when no
                // activity is attached.
                mEmailInputLayout.setError("");
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                mEdtEmail.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        editable.length() == 0 ? null : activity.getDrawable(R.drawable.ic_close_primary),
                        null);
            }
        });

        mEdtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPasswordInputLayout.setError("");
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                mEdtPassword.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        editable.length() == 0 ? null : activity.getDrawable(R.drawable.ic_close_primary),
                        null);

                // Undoes showPasswordInputError: it removes the "*" marker, restores the gray hint
                // color and drops the top padding.
                mTvFakePasswordError.setText(
                        mTvFakePasswordError.getText().toString().replace("*", ""));

                mTvFakePasswordError.setTextColor(activity.getResources().getColor(R.color.txtInput_pass_hint_gray));
                mTvFakePasswordError.setPadding(0, 0, 0, 0 );
            }
        });

        mEdtRepeatPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mRepeatPassInputLayout.setError("");
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                mEdtRepeatPass.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        editable.length() == 0 ? null : activity.getDrawable(R.drawable.ic_close_primary),
                        null);
            }
        });
    }

    /**
     * Shrinks the send container to 30% and fades it out over 400 ms. Only when that finishes is
     * the button disabled and the progress bar faded in over 300 ms, so a second tap during the
     * shrink still reaches the button.
     */
    public void hideSendButton() {
        mSendContainer.animate()
                .scaleX(0.3f)
                .scaleY(0.3f)
                .alpha(0.0f)
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Guards against bound fields that are null by the time the animation
                        // ends.
                        if (mSendContainer == null || mBtnSend == null || mSendProgressbar == null) return;
                        mSendContainer.setVisibility(View.INVISIBLE);
                        mBtnSend.setEnabled(false);

                        mSendProgressbar.setAlpha(0);
                        mSendProgressbar.setVisibility(View.VISIBLE);
                        // setListener(null) makes sure no earlier listener kept by this view's
                        // property animator runs at the end of the fade-in.
                        mSendProgressbar.animate()
                                .alpha(1.0f)
                                .setDuration(300)
                                .setListener(null).start();
                    }
                }).start();
    }

    /**
     * Sets scale and alpha straight back to 1, because hideSendButton leaves the container at 0.3
     * scale and 0 alpha. Showing it without this would make it visible but invisible to the eye.
     */
    public void showSendButton() {
        if (mSendProgressbar != null) {
            mSendProgressbar.setVisibility(View.INVISIBLE);
        }

        if (mSendContainer != null) {
            mSendContainer.setScaleX(1.0f);
            mSendContainer.setScaleY(1.0f);
            mSendContainer.setAlpha(1.0f);
            mSendContainer.setVisibility(View.VISIBLE);
        }

        if (mBtnSend != null) {
            mBtnSend.setEnabled(true);
        }
    }

    public void showEmailInputError(String errorMessage) {
        mEmailInputLayout.setError(errorMessage);
    }

    /**
     * Reads the current helper text without any "*" and adds exactly one, so repeated errors give
     * "*text", not "**text". A message of a single space gives no extra top padding, and any other
     * message adds 10 dp.
     */
    public void showPasswordInputError(String errorMessage) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        mPasswordInputLayout.setError(errorMessage);
        mTvFakePasswordError.setText("*" + mTvFakePasswordError.getText().toString().replace("*", ""));
        mTvFakePasswordError.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        mTvFakePasswordError.setPadding(0, errorMessage.equalsIgnoreCase(" " ) ? 0 : ViewUtils.getPxFromDp(10), 0, 0);
    }

    public void showRepeatPassInputError(String errorMessage) {
        mRepeatPassInputLayout.setError(errorMessage);
    }

    public void showTermsError() {
        mTvTermsError.setVisibility(View.VISIBLE);
    }

    public void hideTermsError(){
        mTvTermsError.setVisibility(View.GONE);
    }

    /**
     * Any change, whether checking or unchecking, hides the terms error, which only comes back
     * through showTermsError.
     */
    public void setupCheckBox() {
        mCbTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                hideTermsError();
            }
        });
    }

    /**
     * Requires the whole text to match the platform email pattern, so an empty field also fails.
     */
    public boolean isValidEmail() {
        return Patterns.EMAIL_ADDRESS.matcher(mEdtEmail.getText()).matches();
    }

    public boolean isEmailEmpty() {
        return mEdtEmail.getText().toString().isEmpty();
    }

    public boolean isPasswordEmpty() {
        return mEdtPassword.getText().toString().isEmpty();
    }

    public boolean isRepeatPassEmpty() {
        return mEdtRepeatPass.getText().toString().isEmpty();
    }

    /**
     * Exact, case-sensitive comparison, so two empty fields count as matching.
     */
    public boolean isPassMatchingRepeat() {
        return mEdtPassword.getText().toString().equals(mEdtRepeatPass.getText().toString());
    }

    /**
     * Counts UTF-16 characters, and 8 or more passes.
     */
    public boolean hasPasswordMinLength() {
        return mEdtPassword.getText().toString().length() >= 8;
    }

    public boolean hasRepeatPassMinLength() {
        return mEdtRepeatPass.getText().toString().length() >= 8;
    }

    public boolean hasAcceptedTerms() {
        return mCbTerms.isChecked();
    }

    public void clearPasswordsInputs() {
        mEdtPassword.setText("");
        mEdtRepeatPass.setText("");
    }

    /**
     * Covers the email and password fields, the terms views, the clear buttons and send. The ID
     * field and all the spinners are left as they are.
     */
    public void disableInteractions() {
        mEdtEmail.setEnabled(false);
        mEdtPassword.setEnabled(false);
        mEdtRepeatPass.setEnabled(false);
        mCbTerms.setEnabled(false);
        mTvTerms.setEnabled(false);
        mBtnEmail.setEnabled(false);
        mBtnPassword.setEnabled(false);
        mBtnRepeatPass.setEnabled(false);
        mBtnSend.setEnabled(false);
    }

    public void enableInteractions() {
        mEdtEmail.setEnabled(true);
        mEdtPassword.setEnabled(true);
        mEdtRepeatPass.setEnabled(true);
        mCbTerms.setEnabled(true);
        mTvTerms.setEnabled(true);
        mBtnEmail.setEnabled(true);
        mBtnPassword.setEnabled(true);
        mBtnRepeatPass.setEnabled(true);
        mBtnSend.setEnabled(true);
    }

    /**
     * Starting state is only the departamento progress bar showing, with the provincia and
     * distrito levels fully hidden until their data arrives.
     */
    public void initiateZoneSpinners() {
        containerDepartamento.setVisibility(View.GONE);
        pbDepartamento.setVisibility(View.VISIBLE);
        containerProvincia.setVisibility(View.GONE);
        pbProvincia.setVisibility(View.GONE);
        containerDistrito.setVisibility(View.GONE);
        pbDistrito.setVisibility(View.GONE);

        spDepartamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Lock all spinners from selecting
                spDepartamento.setEnabled(false);
                spProvincia.setEnabled(false);
                spDistrito.setEnabled(false);

                // After selecting a departamento hide the provincias
                // spinner, show its progressbar and post the selection
                containerProvincia.setVisibility(View.GONE);
                pbProvincia.setVisibility(View.VISIBLE);
                // The posted position indexes the list last passed to setupDepartamentosSpinner,
                // because the adapter is built from that list in the same order.
                getBus().post(new DepartamentoSelectedEvent(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spProvincia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Lock all spinners from selecting
                spDepartamento.setEnabled(false);
                spProvincia.setEnabled(false);
                spDistrito.setEnabled(false);

                // After selecting a provincia hide the distritos
                // spinner, show its progressbar and post the selection
                containerDistrito.setVisibility(View.GONE);
                pbDistrito.setVisibility(View.VISIBLE);
                getBus().post(new ProvinciaSelectedEvent(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spDistrito.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The last level posts its position without locking or hiding anything, since no
                // level depends on it.
                getBus().post(new DistritoSelectedEvent(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the adapter from the names in list order, shows the level in place of its progress
     * bar and unlocks all three spinners. preferredUbigeo must not be null. The first entry whose
     * id matches it, ignoring case, is selected. If none matches, the spinner keeps its default
     * selection. A selection here runs the listener from initiateZoneSpinners, so the cascade
     * carries on to provincias.
     */
    public void setupDepartamentosSpinner(List<LocationData> departamentos, String preferredUbigeo) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        List<String> locations = new ArrayList<>();
        for (LocationData data : departamentos) {
            locations.add(data.getNombreUbigeo());
        }

        containerDepartamento.setVisibility(View.VISIBLE);
        pbDepartamento.setVisibility(View.GONE);

        CustomArrayAdapter adapter = new CustomArrayAdapter(activity,
                R.layout.spinner_item,
                locations.toArray(new String[] {}));

        spDepartamento.setAdapter(adapter);

        spDepartamento.setEnabled(true);
        spProvincia.setEnabled(true);
        spDistrito.setEnabled(true);

        // An empty preferredUbigeo skips the search, and an empty list gives an empty spinner.
        if (!preferredUbigeo.isEmpty()) {
            for (int i = 0; i < departamentos.size(); i++) {
                if (departamentos.get(i).getIdUbigeo().equalsIgnoreCase(preferredUbigeo)) {
                    spDepartamento.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Works the same way as setupDepartamentosSpinner for the provincia level, and a selection
     * here goes on to distritos.
     */
    public void setupProvinciasSpinner(List<LocationData> provincias, String preferredUbigeo) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        List<String> locations = new ArrayList<>();
        for (LocationData data : provincias) {
            locations.add(data.getNombreUbigeo());
        }

        containerProvincia.setVisibility(View.VISIBLE);
        pbProvincia.setVisibility(View.GONE);

        CustomArrayAdapter adapter = new CustomArrayAdapter(activity,
                R.layout.spinner_item,
                locations.toArray(new String[] {}));

        spProvincia.setAdapter(adapter);

        spDepartamento.setEnabled(true);
        spProvincia.setEnabled(true);
        spDistrito.setEnabled(true);

        if (!preferredUbigeo.isEmpty()) {
            for (int i = 0; i < provincias.size(); i++) {
                if (provincias.get(i).getIdUbigeo().equalsIgnoreCase(preferredUbigeo)) {
                    spProvincia.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Works the same way for the last level, where a selection only posts DistritoSelectedEvent.
     */
    public void setupDistritosSpinner(List<LocationData> distritos, String preferredUbigeo) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        List<String> locations = new ArrayList<>();
        for (LocationData data : distritos) {
            locations.add(data.getNombreUbigeo());
        }

        containerDistrito.setVisibility(View.VISIBLE);
        pbDistrito.setVisibility(View.GONE);

        CustomArrayAdapter adapter = new CustomArrayAdapter(activity,
                R.layout.spinner_item,
                locations.toArray(new String[] {}));

        spDistrito.setAdapter(adapter);

        spDepartamento.setEnabled(true);
        spProvincia.setEnabled(true);
        spDistrito.setEnabled(true);

        if (!preferredUbigeo.isEmpty()) {
            for (int i = 0; i < distritos.size(); i++) {
                if (distritos.get(i).getIdUbigeo().equalsIgnoreCase(preferredUbigeo)) {
                    spDistrito.setSelection(i);
                    break;
                }
            }
        }
    }

    public String getEmailAddress() {
        return mEdtEmail.getText().toString();
    }

    public String getPassword() {
        return mEdtPassword.getText().toString();
    }

    @OnClick(R.id.bt_send)
    public void onSendButtonClick(){
        getBus().post(new SendValidationButtonClickEvent());
    }

    @OnClick(R.id.fake_email_button)
    public void onFakeEmailButtonClick() {
        // Clears the field only when the close icon is present, which the email watcher adds only
        // while the field has text. Clearing fires the watcher again, and that removes the icon.
        if(ViewUtils.checkForCompoaundDrawables(mEdtEmail.getCompoundDrawables()) >0 ) {
            mEdtEmail.setText("");
        }
    }

    @OnClick(R.id.fake_password_button)
    public void onFakePasswordButtonClick() {
        // Same rule for the password field. Its watcher also resets the helper text when the field
        // is cleared.
        if(ViewUtils.checkForCompoaundDrawables(mEdtPassword.getCompoundDrawables()) >0 ) {
            mEdtPassword.setText("");
        }
    }

    @OnClick(R.id.fake_repeat_password_button)
    public void onFakeRepeasPassButtonClick() {
        if(ViewUtils.checkForCompoaundDrawables(mEdtRepeatPass.getCompoundDrawables()) >0 ){
            mEdtRepeatPass.setText("");
        }
    }

    /**
     * Bound to the terms error text rather than the checkbox, so tapping the error message posts
     * the event. It posts through BusProvider.getInstance() instead of getBus().
     */
    @OnClick(R.id.tv_Terms_error)
    public void onTermn() {
        BusProvider.getInstance().post(new TermsAndConditionsEvent(""));
    }
}
