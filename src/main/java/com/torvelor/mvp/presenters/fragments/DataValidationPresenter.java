/*
 * Drives a data-validation form. On construction it prepares the view's spinners, text inputs and
 * checkbox, asks the model for departamentos and pre-fills the member's email. Zone selection runs
 * as a chain over the Otto bus: a selected departamento triggers a provincias request, and a
 * selected provincia triggers a distritos request. Each list that arrives is pushed into its
 * spinner, and the selected ids are stored in the model for the send handler to read. Sending
 * checks every field, locks the form and submits. A success or error event then shows a dialog
 * whose button finishes the activity.
 */
package com.torvelor.mvp.presenters.fragments;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.DepartamentoSelectedEvent;
import com.torvelor.events.DistritoSelectedEvent;
import com.torvelor.events.ProvinciaSelectedEvent;
import com.torvelor.events.SendValidationButtonClickEvent;
import com.torvelor.events.TermsAndConditionsEvent;
import com.torvelor.events.UBIGEODepartamentosReceived;
import com.torvelor.events.UBIGEODistritosReceived;
import com.torvelor.events.UBIGEOProvinciasReceived;
import com.torvelor.events.ValidationUpdateErrorEvent;
import com.torvelor.events.ValidationUpdateSuccessEvent;
import com.torvelor.mvp.models.fragments.DataValidationModel;
import com.torvelor.mvp.views.fragments.DataValidationView;
import com.torvelor.utils.FireBaseHelper;
import com.squareup.otto.Subscribe;

public class DataValidationPresenter
        extends BaseFragmentPresenter {
    DataValidationModel mModel;
    DataValidationView mView;

    public DataValidationPresenter(DataValidationModel model, DataValidationView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        mModel = model;
        mView = view;

        mView.setupSpinner();
        mView.setupTextInputLayouts();
        mView.setupCheckBox();

        // The list is not returned here; it reaches the spinner through onDepartamentosReceived
        // when the matching event arrives.
        mModel.requestDepartamentos();

        mView.initiateZoneSpinners();

        mView.showFulldata();
        setToolbarTitle("Validación de Datos");
        mView.setEmail(mModel.getMember().getEmail());
    }


    /* Functions to handle validate fields (EdiTexts)*/

    private boolean isValidInput() {
        // Every check runs and shows its own error instead of stopping at the first failure, so
        // the user sees all problems at once.
        if (mView.isEmailEmpty())
            mView.showEmailInputError("*Ingrese un correo electrónico");
        else if (!mView.isValidEmail())
            mView.showEmailInputError("*Ingrese un correo electrónico válido");

        // An empty password and a too-short password pass the same one-space message.
        if (mView.isPasswordEmpty())
            mView.showPasswordInputError(" ");
        else if (!mView.hasPasswordMinLength())
            mView.showPasswordInputError(" ");

        if (mView.isRepeatPassEmpty())
            mView.showRepeatPassInputError("*Ingrese la contraseña a confirmar");
        else if (!mView.hasRepeatPassMinLength())
            mView.showRepeatPassInputError("*La contraseña a confirmar debe tener 8 caracteres como minimo");
        else if (!mView.isPassMatchingRepeat())
            mView.showRepeatPassInputError("*La contraseña a confirmar no coincide");

        if (mView.isIdEmpty())
            mView.showIdError("*Ingresa un numero de " + mView.getIDType());

        if (!mView.hasIdMinLength())
            mView.showIdLengthError();

        if (!mView.hasAcceptedTerms()) {
            mView.showTermsError();
        }

        // The result queries the view again instead of tracking flags from the branches above, and
        // all nine conditions must hold for the form to be sent.
        return !mView.isEmailEmpty()
                && !mView.isPasswordEmpty()
                && !mView.isRepeatPassEmpty()
                && mView.isValidEmail()
                && mView.hasPasswordMinLength()
                && mView.isPassMatchingRepeat()
                && mView.hasAcceptedTerms()
                && !mView.isIdEmpty()
                && mView.hasIdMinLength();
    }

    @Subscribe
    public void onSendValidationClick(SendValidationButtonClickEvent sendValidationButtonClickEvent) {
        // If the fragment has no activity, a click delivered at that moment does nothing, not even
        // hiding the keyboard.
        if (mView.getActivity() == null) return;

        mActivityPresenter.hideKeyboard();

        if (isValidInput()) {
            // Locking the form and hiding the button block a second submit while the request is
            // pending; onValidationUpdateError restores both.
            mView.disableInteractions();
            mView.hideSendButton();
            // The zone ids come from the model, stored by the spinner selection handlers below,
            // while the id type, id number, email and password are read from the view.
            mModel.requestValidationUpdate(
                    mModel.getSelectedDepartamentoId(),
                    mModel.getSelectedProvinciaId(),
                    mModel.getSelectedDistritoId(),
                    mView.getIDType(),
                    mView.getIdNumber(),
                    mView.getEmailAddress(),
                    mView.getPassword());
        }
    }

    @Subscribe
    public void onTerm(TermsAndConditionsEvent event) {
        // The terms for key "validar-datos" load only when bootstrap data is already cached;
        // otherwise this click only requests bootstrap data and shows nothing.
        if (BaseApplication.getInstance().getBootStrapData() != null) {
            loadTermsAndConditionsFor("validar-datos");
        } else {
            mModel.requestBootstrapData();
        }
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent apiTimeOutEvent) {
        // Timeout events go out on the shared bus, so only those whose class name matches this
        // model's simple name, ignoring case, are handled here.
        if (apiTimeOutEvent.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
            if (isWaitOverlayOpen()) closeWaitOverlay();
            FragmentActivity activity = mView.getActivity();
            if (activity == null) return;
            showDialogTimeout(activity);
        }
    }

    @Subscribe
    public void onDepartamentosReceived(UBIGEODepartamentosReceived departamentosReceived) {
        mView.setupDepartamentosSpinner(departamentosReceived.getDepartamentos(), departamentosReceived.getSelectedDepartamento());
    }

    @Subscribe
    public void onProvinciasReceived(UBIGEOProvinciasReceived provinciasReceived) {
        mView.setupProvinciasSpinner(provinciasReceived.getProvincias(), provinciasReceived.getSelectedProvincia());
    }

    @Subscribe
    public void onDistritosReceived(UBIGEODistritosReceived distritosReceived) {
        mView.setupDistritosSpinner(distritosReceived.getDistritos(), distritosReceived.getSelectedDistrito());
    }

    @Subscribe
    public void onDepartamentoSelected(DepartamentoSelectedEvent departamentoSelectedEvent) {
        // The event's spinner position is stored as the departamento id, and provincias are then
        // requested for that id.
        mModel.setSelectedDepartamentoId(departamentoSelectedEvent.getPosition());
        mModel.requestProvincias(mModel.getSelectedDepartamentoId());
    }

    @Subscribe
    public void onProvinciaSelected(ProvinciaSelectedEvent provinciaSelectedEvent) {
        mModel.setSelectedProvinciaId(provinciaSelectedEvent.getPosition());
        // The distritos lookup needs both ids, so it relies on the departamento stored by the
        // earlier selection.
        mModel.requestDistritos(mModel.getSelectedDepartamentoId(), mModel.getSelectedProvinciaId());
    }

    @Subscribe
    public void onDistritoSelected(DistritoSelectedEvent distritoSelectedEvent) {
        mModel.setSelectedDistritoId(distritoSelectedEvent.getPosition());
    }

    /* Functions to handle events */

    @Subscribe
    public void onValidationUpdateSuccess(ValidationUpdateSuccessEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null) return;

        // The result is set and the activity presenter is marked to finish before the event is
        // logged and the confirmation dialog shown; the dialog's accept button finishes the
        // activity.
        activity.setResult(Activity.RESULT_CANCELED);
        mActivityPresenter.setHasToFinish(true);

        FireBaseHelper.logVirtualEvent(activity.getString(R.string.st_login),
                activity.getString(R.string.st_activate_account),
                "",
                activity.getString(R.string.st_msg_activate_account));
        showDialog(activity.getString(R.string.st_activate_account),
                "Hemos enviado un correo a "+ mView.getEmailAddress() +" para que puedas terminar la activación de cuenta.",
                "", 
                activity.getString(R.string.accept), 
                null,
                view -> activity.finish());
    }

    @Subscribe
    public void onValidationUpdateError(ValidationUpdateErrorEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null) return;
        showDialog(activity.getString(R.string.st_error_activating_account),
                activity.getString(R.string.st_msg_error_activating_account), 
                "",
                activity.getString(R.string.st_understood),
                null,
                view -> {
                    closeDialog();
                    activity.finish();
                });

        // Clears both passwords and unlocks the form, undoing what the send handler disabled,
        // while the dialog's button still finishes the activity.
        mView.clearPasswordsInputs();
        mView.enableInteractions();
        mView.showSendButton();
    }
}
