/*
 * Runs the sign-up form: the constructor prepares the view's widgets and starts model requests,
 * and the subscriber methods receive the results as bus events and feed them back into the view.
 * On a join click the presenter validates every field, obtains a reCAPTCHA token and then asks the
 * model to create the member. The outcome arrives as a CreateMemberEvent and is shown in a dialog.
 * Location spinners cascade: each selection stores the chosen position in the model and requests
 * the next level. Favorite-theater choice and terms dialogs are also routed through events handled
 * here.
 */
package com.torvelor.mvp.presenters.fragments;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.torvelor.R;
import com.torvelor.activities.DashboardActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.CreateMemberEvent;
import com.torvelor.events.DepartamentoSelectedEvent;
import com.torvelor.events.DistritoSelectedEvent;
import com.torvelor.events.FilterEvent;
import com.torvelor.events.HandleRegisterItemEvent;
import com.torvelor.events.JoinUsClickEvent;
import com.torvelor.events.MailSuggestionReceivedEvent;
import com.torvelor.events.ProvinciaSelectedEvent;
import com.torvelor.events.ShowBottomDialogEvent;
import com.torvelor.events.TermsAndConditionsEvent;
import com.torvelor.events.UBIGEODepartamentosReceived;
import com.torvelor.events.UBIGEODistritosReceived;
import com.torvelor.events.UBIGEOProvinciasReceived;
import com.torvelor.mvp.models.fragments.JoinUsModel;
import com.torvelor.mvp.views.fragments.JoinUsView;
import com.torvelor.network.models.CinemaFilterData;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.FormatTextHelper;
import com.torvelor.utils.fonts_and_spans.CustomTypeFaceSpan;
import com.torvelor.utils.fonts_and_spans.LatoFont;
import com.torvelor.utils.helpers.FavoritesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;

public class JoinUsPresenter extends BaseFragmentPresenter {

    /**
     * Tag passed to the favorite-theater selector; getSelectedMovieTheater ignores any FilterEvent
     * whose calling class name does not match it, case-insensitively.
     */
    public static final String mSimpleName = JoinUsPresenter.class.getClass().getSimpleName();

    private JoinUsModel mModel;
    private JoinUsView mView;
    private boolean mTestErrorMessage = false;
    private RecaptchaTasksClient recaptchaTasksClient = null;

    /**
     * Widgets are configured before the model requests start; results come back through the
     * subscriber methods below, such as onDepartamentosReceived and onMailSuggestionsReceived. The
     * session id requested here is read again in onJoinUsClick and passed into member creation.
     */
    public JoinUsPresenter(JoinUsModel model, JoinUsView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);

        mModel = model;
        mView = view;

        mView.setupTextInputLayouts();
        mView.setupSpinner();
        mView.setupCheckBox();
        mModel.requestDepartamentos();
        mView.initiateZoneSpinners();
        mView.setupFavoriteTheaterSelector(BaseApplication.getInstance().getCinemaFilterData(), mSimpleName);
        mModel.requestUserSessionId();
        mModel.requestMailSuggestions();
    }

    @Override
    public void onResume() {
        // Reapplied on every resume so the toolbar shows the sign-up title after returning from
        // another screen.
        setToolbarTitle(R.string.joinus_title);
    }

    /**
     * Checks every field without stopping at the first failure, so all error messages appear at
     * once. The result is true only when no check set isValid to false.
     */
    private boolean isValidInput() {
        boolean isValid = true;

        if (mView.isNameEmpty()) {
            mView.showNamesError("*Ingresa un nombre");
            isValid = false;
        }

        if (mView.isFLNEmpty()) {
            mView.showFLNError("*Ingresa un apellido paterno");
            isValid = false;
        }

        if (mView.isSLNEmpty()) {
            mView.showSLNError("*Ingresa un apellido materno");
            isValid = false;
        }

        if (mView.isEmailEmpty()) {
            mView.showEmailError("*Ingresa un correo electrónico");
            isValid = false;
        } else {
            // Syntax is checked first; the app-specific email rule runs only for an address that
            // is already well formed, so at most one email error is shown.
            if (!mView.isValidEmail()) {
                mView.showEmailError("*Ingresa un correo electrónico válido");
                isValid = false;
            } else if (!mView.isValidEmailTorvelor()) {
                mView.showInvalidEmailTorvelorError();
                isValid = false;
            }
        }

        if (!mView.isValidCel()) {
            mView.showCelError("El número de celular debe contener 9 dígitos");
            isValid = false;
        }

        // An empty string means the password passed; any other value is the message to display.
        String passwordErrorMsg = validatePassword(mView.getPassword());
        if (!passwordErrorMsg.isEmpty()) {
            mView.showPasswordError(passwordErrorMsg);
            isValid = false;
        }

        if (mView.isIdEmpty()) {
            mView.showIdError("*Ingresa un numero de " + mView.getIDType());
            isValid = false;
        }

        // Runs even when the id is empty, so an empty id can show both the empty error and the
        // length error.
        if (!mView.hasIdMinLength()) {
            mView.showIdLengthError();
            isValid = false;
        }

        if (!mView.isGenderSelected()) {
            mView.showGenderError();
            isValid = false;
        }

        if (!mView.isDoBValid()) {
            mView.showDoBError("*Ingresa una fecha de nacimiento");
            isValid = false;
        } else {
            // The age rule is checked only when a date is present, so the two date messages never
            // overlap.
            if(!mView.isDateValid()){
                mView.showDoBError("*Te recordamos que la edad minima de afiliación es de 14 años");
                isValid = false;
            }
        }

        if (!mView.hasAcceptedTerms()) {
            mView.showTermsError();
            isValid = false;
        }

        return isValid;
    }

    /**
     * Counts how many of four character classes occur (digit, lowercase, uppercase, special). For
     * example, "abc12345" scores 2 (lowercase and digit) and passes that rule, while "abcdefgh"
     * scores 1 and gets the generic message. A password that contains the id number overrides any
     * earlier result with the id-specific message.
     */
    private String validatePassword(String validatePassword) {
        int i = 0;

        if (FormatTextHelper.containNumber(validatePassword)) {
            i = i + 1;
        }
        if (FormatTextHelper.containLowerCase(validatePassword)) {
            i = i + 1;
        }
        if (FormatTextHelper.containUpperCase(validatePassword)) {
            i = i + 1;
        }
        if (FormatTextHelper.containSpecialCharacters(validatePassword)) {
            i = i + 1;
        }

        FragmentActivity a = mView.getActivity();

        String string_password;

        // Empty, too short, containing spaces or using fewer than two classes all produce the same
        // generic message.
        if (mView.isPasswordEmpty() || !mView.hasPasswordMinLength() || !FormatTextHelper.hasNoSpaces(validatePassword) || i < 2) {
            string_password = a.getString(R.string.st_validate_password);
        } else {
            string_password = "";
        }

        // Compared case-insensitively, so with id "12345678" the password "Ab12345678x" is
        // rejected with the id-specific message even though it meets every other rule.
        if (!mView.isPasswordEmpty() && !mView.getIdNumber().isEmpty() && validatePassword.toLowerCase().contains(mView.getIdNumber().toLowerCase())) {
            string_password = a.getString(R.string.st_validate_socio_password);
        }

        return string_password;
    }

    @Subscribe
    public void onJoinUsClick(JoinUsClickEvent event) {
        FragmentActivity activity = mView.getActivity();

        // Stops here when the fragment is detached, because the messages below need the activity
        // for string resources.
        if (activity == null) return;

        mActivityPresenter.hideKeyboard();

        if (isValidInput()) {

            RecaptchaTasksClient recaptchaTasksClient = BaseApplication.getInstance().getRecaptchaTasksClient();
            if (recaptchaTasksClient != null) {
                // The token is requested under the "contactus" action. Only a non-empty token
                // proceeds to member creation; an empty token or a task failure shows the generic
                // error dialog.
                recaptchaTasksClient.executeTask(RecaptchaAction.custom("contactus")).addOnSuccessListener(token -> {
                    if (!token.isEmpty()) {
                        // The form is locked and the button hidden before the request so it cannot
                        // be submitted twice; showMessage(Spannable) restores both for
                        // duplicate-data responses.
                        mView.disableInteractions();
                        mView.hideJoinUsButton();

                        // With no preferred cinema the loyalty id sent is 0.
                        int cinemaId = mModel.getPreferredCinema() == null ? 0 : getLoyaltyIdFromCinemaId(mModel.getPreferredCinema().getCinemaId());

                        mModel.requestMemberCreation(
                                mView.getNames(),
                                mView.getFLN(),
                                mView.getIDType(),
                                mView.getIdNumber(),
                                mView.getDoB(),
                                mView.getEmail(),
                                mView.getGender(),
                                mView.getSLN(),
                                mView.getPassword(),
                                cinemaId,
                                mModel.getUserSessionId(),
                                mView.getCel(),
                                mView.hasAcceptedNewsletter(),
                                true,
                                token
                        );

                    } else {
                        if (mView.getActivity() == null) return;
                        showMessage(mView.getActivity().getString(R.string.app_name),
                                mView.getActivity().getString(R.string.mp_fgmt_md_message_error));
                    }
                }).addOnFailureListener(exception -> {
                    if (mView.getActivity() == null) return;
                    showMessage(mView.getActivity().getString(R.string.app_name),
                            mView.getActivity().getString(R.string.mp_fgmt_md_message_error));
                });
            } else {
                showMessage(mView.getActivity().getString(R.string.app_name),
                        mView.getActivity().getString(R.string.mp_fgmt_md_message_error));
            }

        }
    }

    /**
     * Maps the cinema id to its loyalty code through the application's cinema list, then converts
     * that code to an int with FavoritesManager.castId.
     */
    private int getLoyaltyIdFromCinemaId(String cinemaId) {
        return FavoritesManager.castId(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(cinemaId));
    }

    @Subscribe
    public void onMailSuggestionsReceived(MailSuggestionReceivedEvent event) {
        // The list is kept on the view field and also used to build the suggestions display.
        mView.mailSuggestions = event.getSuggestions();
        mView.setUpMailSuggestions(event.getSuggestions());
    }

    @Subscribe
    public void onCreateMemeberEvent(CreateMemberEvent event) {

        // Event id 0 carries a server response and is examined further; id 1 shows the failure
        // message. Any other id does nothing.
        switch (event.getIdEvent()) {
            case 0:

                // A non-zero error code takes priority over the result value; only when it is 0 is
                // the result checked for 99 (email already registered), 3 (document already
                // registered), 0 (success) or anything else (generic error).
                if (event.getResponse().getCodeError() != 0) {
                    showMessage(mView.getActivity().getString(R.string.app_name),
                            mView.getActivity().getString(R.string.mp_fgmt_md_message_error));

                } else if (event.getResponse().getResult() == 99) {
                    // The message keeps the form open: showMessage(Spannable) re-enables inputs,
                    // clears the password and lets the user correct the data.
                    Spannable spannable = new SpannableString("El correo " + mView.getEmail()
                            + " ya se encuentra registrado. Te invitamos a que valides que los datos esten correctos.\n\n Si el problema persiste, no dudes en ingresar a la opción Contáctanos o escribir a\n servicioalcliente@peliculas.example.\n"
                    );
                    // bold the trailing support address
                    spannable.setSpan(new CustomTypeFaceSpan(LatoFont.getTypeFace(mView.getActivity(), 2))
                            , spannable.length()-39, spannable.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    showMessage(spannable);
                } else if (event.getResponse().getResult() == 3) {
                    Spannable spannable = new SpannableString("El documento número " + mView.getIdNumber()
                            + " ya se encuentra registrado. Te invitamos a que valides que los datos esten correctos.\n\n Si el problema persiste, no dudes en ingresar a la opción Contáctanos o escribir a\n servicioalcliente@peliculas.example.\n"
                    );
                    // The offsets count from the end of the string: length()-1 leaves out the
                    // final newline, and the 39-character span covers only the fixed closing text,
                    // so any edit to that text requires updating the offset.
                    spannable.setSpan(new CustomTypeFaceSpan(LatoFont.getTypeFace(mView.getActivity(), 2))
                            , spannable.length()-39, spannable.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    showMessage(spannable);

                } else if (event.getResponse().getResult() == 0) {
                    // Marks the activity to finish, and the dialog's accept button closes it; the
                    // dashboard (its toolbar's "Únete") only leaves the form.
                    mView.getActivity().setResult(0);
                    mActivityPresenter.setHasToFinish(true);
                    showDialog(
                            mView.getActivity().getString(R.string.st_confirmation_registration),
                            "Hemos enviado un correo de verificación a " + mView.getEmail() + ", por favor valida la cuenta para poder concluír con el proceso de registro.",
                            "",
                            mView.getActivity().getString(R.string.accept),
                            null,
                            mOnConfirmClickListener -> {
                                if (mView.getActivity() instanceof DashboardActivity) {
                                    closeDialog();
                                    mActivityPresenter.popBackStack();
                                    getBus().post(new HandleRegisterItemEvent());
                                } else {
                                    mView.getActivity().finish();
                                }
                            });

                    // Logged once the success dialog is shown, not when it is accepted.
                    FirebaseAnalyticsHelper.Register.registeredSuccessful();
                } else {
                    showMessage(mView.getActivity().getString(R.string.app_name),
                            mView.getActivity().getString(R.string.mp_fgmt_md_message_error));
                }
                break;

            case 1:
                showMessage(mView.getActivity().getString(R.string.app_name),
                        mView.getActivity().getString(R.string.mp_fgmt_md_message_fail));
                break;
        }
    }

    @Subscribe
    public void getSelectedMovieTheater(FilterEvent mNewFilterSelectedEvent) {
        // Events from other screens that use the same selector are dropped here.
        if (!mNewFilterSelectedEvent.getCallingClassName().equalsIgnoreCase(mSimpleName))
            return;
        mView.setMoviesTheaterSelected(mNewFilterSelectedEvent.getData().isSelected());

        if (mModel.getPreferredCinema() != null) {
            // Picking the theater already chosen, matched by item name, clears the preference and
            // restores the placeholder text; any other pick replaces it. The cast requires that
            // the selector's data are CinemaFilterData.
            if (mModel.getPreferredCinema().getFilterItemName().equals(mNewFilterSelectedEvent.getData().getFilterItemName())) {
                mModel.setPreferredCinema(null);
                mView.setFavCinemaName("Selecciona tu Torvelor favorito");
            } else {
                mModel.setPreferredCinema((CinemaFilterData) mNewFilterSelectedEvent.getData());
                mView.setFavCinemaName(mNewFilterSelectedEvent.getData().getFilterItemName());
            }
        } else {
            mModel.setPreferredCinema((CinemaFilterData) mNewFilterSelectedEvent.getData());
            mView.setFavCinemaName(mNewFilterSelectedEvent.getData().getFilterItemName());
        }


    }

    @Subscribe
    public void onDepartamentosReceived(UBIGEODepartamentosReceived departamentosReceived) {
        mView.setupDepartamentosSpinner(departamentosReceived.getDepartamentos());
    }

    @Subscribe
    public void onProvinciasReceived(UBIGEOProvinciasReceived provinciasReceived) {
        mView.setupProvinciasSpinner(provinciasReceived.getProvincias());
    }

    @Subscribe
    public void onDistritosReceived(UBIGEODistritosReceived distritosReceived) {
        mView.setupDistritosSpinner(distritosReceived.getDistritos());
    }

    @Subscribe
    public void onDepartamentoSelected(DepartamentoSelectedEvent selectedEvent) {
        // The stored id is the spinner position from the event, and it is immediately used to
        // request that level's provinces.
        mModel.setSelectedDepartamentoId(selectedEvent.getPosition());
        mModel.requestProvincias(mModel.getSelectedDepartamentoId());
    }

    @Subscribe
    public void onProvinciaSelected(ProvinciaSelectedEvent selectedEvent) {
        mModel.setSelectedProvinciaId(selectedEvent.getPosition());
        // Distritos depend on both the stored departamento and the new provincia, so a
        // departamento must have been selected first.
        mModel.requestDistritos(mModel.getSelectedDepartamentoId(), mModel.getSelectedProvinciaId());
    }

    @Subscribe
    public void onDistritoSelected(DistritoSelectedEvent selectedEvent) {
        mModel.setSelectedDistritoId(selectedEvent.getPosition());
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent event) {
        // Only timeouts raised by this screen's model class are handled; the wait overlay is
        // closed before the timeout dialog opens.
        if (event.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
            if (isWaitOverlayOpen()) closeWaitOverlay();
            FragmentActivity activity = mView.getActivity();
            if (activity == null) return;
            showDialogTimeout(activity);
        }
    }


    @Subscribe
    public void onShowBottomDialogEvent(ShowBottomDialogEvent mOnShowBottomDialogEvent) {
        try {
            // Any failure while building the sheet is caught and recorded in Crashlytics instead
            // of crashing the screen.
            View view = mView.getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_notification_action, null);

            final BottomSheetDialog dialog = new BottomSheetDialog(mView.getActivity());
            dialog.setContentView(view);
            dialog.show();
            final LinearLayout me_and_fam = view.findViewById(R.id.mTermConOption);
            final LinearLayout movies_in_hp = view.findViewById(R.id.mPrivacyOption);
            LinearLayout mData = view.findViewById(R.id.mDataOption);
            final LinearLayout feed_back_new = view.findViewById(R.id.mCloseOption);
            View vData = view.findViewById(R.id.vDataOption);
            // The data option and its divider are hidden, leaving terms, privacy and close.
            vData.setVisibility(View.GONE);
            mData.setVisibility(View.GONE);
            me_and_fam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    // The "register" and "privacy" values are mapped to the content keys in
                    // onTerm.
                    BusProvider.getInstance().post(new TermsAndConditionsEvent("register"));
                    dialog.dismiss();
                }
            });

            movies_in_hp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    BusProvider.getInstance().post(new TermsAndConditionsEvent("privacy"));
                    dialog.dismiss();
                }
            });

            feed_back_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    dialog.dismiss();
                }
            });

            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            // Clears the sheet container's default background so only the inflated layout's own
            // background shows.
            bottomSheet.setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Subscribe
    public void onTerm(TermsAndConditionsEvent mOnTermsAndConditionsEvent) {
        // Without bootstrap data nothing is loaded in this call; the model is asked to fetch the
        // data instead.
        if (BaseApplication.getInstance().getBootStrapData() != null) {
            if(mOnTermsAndConditionsEvent.getTipo().equalsIgnoreCase("register")){
                loadTermsAndConditionsFor("registro");
            }else {
                loadTermsAndConditionsFor("politica-privacidad");
            }

        } else {
            mModel.requestBootstrapData();
        }
    }

    /**
     * Used for generic and network errors. The dialog title is always the registration-problem
     * string, and accepting it both closes the dialog and finishes the activity, leaving the form.
     */
    private void showMessage(String title, String message) {
        showDialog(
                mView.getActivity().getString(R.string.st_registration_problem),
                message,
                "",
                mView.getActivity().getString(R.string.accept),
                null,
                mOnConfirmClickListener -> {
                    closeDialog();
                    mView.getActivity().finish();
                });
    }

    /**
     * Used for duplicate email or document responses. Unlike the string version, accepting only
     * closes the dialog; the password is cleared and the form is unlocked so the user can retry.
     */
    private void showMessage(Spannable message) {
        showDialog(
                mView.getActivity().getString(R.string.st_registration_problem),
                message,
                "",
                mView.getActivity().getString(R.string.accept),
                null,
                mOnConfirmClickListener -> {
                    closeDialog();
                });
        mTestErrorMessage = true;
        mView.clearPasswordInput();

        mView.enableInteractions();
        mView.showJoinUsButton();
    }
}
