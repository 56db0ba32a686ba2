/*
 * Shows and edits the signed-in member's profile, password and saved cards in a profile fragment.
 * The constructor reads the loyalty member and cinema list from the activity's shared model, fills
 * the fields and spinners, and loads saved cards from shared preferences. After that, Otto bus
 * events drive it: a MyProfileInfoEvent type code selects update-result handling, validation
 * before a profile or password update request, or a rebuild of the department, province and
 * district spinners. currentIndex is shared scratch state: each array builder sets it to the
 * matching item's position, and the caller applies it to a spinner right away. isUpdatePass
 * carries a password request over to the success event that follows it.
 */
package com.torvelor.mvp.presenters.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.ActionCardResponseEvent;
import com.torvelor.events.MyProfileInfoEvent;
import com.torvelor.events.SavedCardAdapterEvent;
import com.torvelor.mvp.models.activities.MyProfileMainModel;
import com.torvelor.mvp.models.fragments.MyProfileInfoModel;
import com.torvelor.mvp.views.fragments.MyProfileInfoView;
import com.torvelor.network.models.SavedCard;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.myprofile.LocationData;
import com.torvelor.network.models.myprofile.ProfileData;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.FormatTextHelper;
import com.torvelor.utils.SessionManager;
import com.torvelor.utils.ValidationUtils;
import com.torvelor.utils.helpers.FavoritesManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyProfileInfoPresenter extends BaseFragmentPresenter {

    //region Variables
    private MyProfileInfoModel mModel;
    private MyProfileInfoView mView;
    private MyProfileMainModel mMainModel;
    /**
     * Set by getArrCinemasName, getArrCinemasName_default and getArrLocation to the position of
     * the item that matches the member's stored value, or 0 when none matches. It is only valid
     * right after one of those calls, because the next builder overwrites it.
     */
    private int currentIndex = 0;
    /**
     * Set only after a password update request is sent. The next type 0 event reads it and clears
     * it, so the new password is written to the account once.
     */
    private boolean isUpdatePass = false;
    /**
     * True when the cinema spinner was built by getArrCinemasName_default, with its leading entry.
     */
    private boolean cinemasWithPlaceholder = false;
    //endregion

    //region BuilderPresenter
    public MyProfileInfoPresenter(MyProfileInfoModel model, MyProfileInfoView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        this.mModel = model;
        this.mView = view;
        // The cast fails with ClassCastException unless the activity presenter's model is a
        // MyProfileMainModel.
        mMainModel = (MyProfileMainModel) activityPresenter.getmModel();
        fillLoadingView();
        populateSaveCardList();
    }

    private void populateSaveCardList() {
        List<SavedCard> savedCardList = SharedpreferencesUtils.getMySaveCardList();
        // An empty list shows the no-cards view. The list is still handed to the recycler, so rows
        // from an earlier load are replaced.
        mView.setNoCardsViewVisibility(savedCardList.isEmpty());
        mView.setRecyclerViewCards(savedCardList);
    }

    private void fillLoadingView() {
        FirebaseAnalyticsHelper.DashboardEvent.dashboardNavigation("mi-datos", "mi-perfil");
        // When there is no loyalty member, nothing is filled and the fields and spinners keep
        // their layout defaults.
        ProfileData profileData = mMainModel.getValidateMember().getLoyaltyMember();
        if (profileData != null) {
            //Init values
            mView.fillViews(profileData);
            // A preferred complex of 0 builds the list from the app-wide cinemas with a leading
            // entry. The flag is raised so that case 2 can shift the selected index back by one.
            if(profileData.getPreferredComplex() != 0){
                mView.setupSpinnerCinemas(getArrCinemasName(profileData));
            }else{
                cinemasWithPlaceholder = true;
                mView.setupSpinnerCinemas(getArrCinemasName_default(profileData));
            }
            // Uses the currentIndex that the builder call just above computed.
            mView.setSpinnerCinemas(currentIndex);
            mView.setupCheckboxNewsletter(profileData.isSendNewsletter());

            //Civil state
            switch (profileData.getMaritalStatus()) {
                case "V":
                    mView.setSpinnerCivilStatus(3);
                    break;
                case "S":
                    mView.setSpinnerCivilStatus(0);
                    break;
                case "C":
                    mView.setSpinnerCivilStatus(1);
                    break;
                case "D":
                    mView.setSpinnerCivilStatus(2);
                    break;
            }
            //Doc Type
            switch (profileData.getMiddleName()) {
                case "PS":
                    mView.setDoctTypeText("Pasaporte");
                    break;
                case "RT":
                    mView.setDoctTypeText("RUT");
                    break;
                case "CE":
                    mView.setDoctTypeText("Carnet de Extranjería");
                    break;
                case "DN":
                    mView.setDoctTypeText("DNI");
                    break;
            }
        }
    }

    //endregion

    //region Lifecycle
    public void onResume() {


    }
    @Subscribe
    public void onAuxEvent(MyProfileInfoEvent event){

        boolean validate = true;
        Activity activity = mView.getActivity();
        // Every branch needs an Activity for strings or dialogs, so the event is dropped entirely
        // when the fragment has none.
        if (activity == null) return;

        switch (event.getTypeEvent()) {
            case 0: //Se actualizo el perfil
                mActivityPresenter.closeWaitOverlay();
                showMessage(activity.getString(R.string.app_name), activity.getString(R.string.mp_fgmt_md_message_succes));
                // Only a password request leaves this flag set. The new password is then stored in
                // the logged AccountManager account; with no account, the session is ended
                // instead.
                if(isUpdatePass){
                    isUpdatePass = false;
                    Account account = AccountManagerUtility.getLoggedAccount(activity);
                    if(account != null){
                        AccountManagerUtility.updateUserPass(activity, account,mView.getNewPass());
                    }else{
                        SessionManager.onLogout(activity);
                    }
                }
                // Clearing must follow the getNewPass read above. Clearing first would store an
                // empty password.
                mView.setCurrentPass("");
                mView.setNewPass("");
                break;
            case 1: //Fallo la actualización de perfil
                showMessage(mView.getActivity().getString(R.string.app_name), activity.getString(R.string.mp_fgmt_md_message_fail));
                mActivityPresenter.closeWaitOverlay();
                break;
            case 2: //Actualizar datos para mandar a servicio
                // The checks do not stop at the first failure, so every invalid field shows its
                // error at once. The phone number must be non-empty and exactly 9 characters long.
                if(!validate(mView.getPhonContact())){
                    validate = false;
                    mView.setErrorPhone(activity.getString(R.string.mp_fgmt_md_error_phone));
                }else if(mView.getPhonContact().length() != 9){
                    validate = false;
                    mView.setErrorPhone(activity.getString(R.string.mp_fgmt_md_error_phone_len));
                }

                if(!validate(mView.getAddress())){
                    validate = false;
                    mView.setErrorAddress(activity.getString(R.string.mp_fgmt_md_error_address));
                }

                if(!validateMail(mView.getMail())){
                    validate = false;
                    mView.setErrorMail(activity.getString(R.string.mp_fgmt_md_error_mail_val));
                }else if (!mView.isValidEmailTorvelor()) {//Validacion para email de Torvelor
                     validate = false;
                    mView.showInvalidEmailTorvelorError();
                }

                if(validate){
                    showWaitOverlay();
                    //Info para mandar a servicio
                    int indexCinema = mView.getIndexCinema();
                    int codComplex = 0;
                    // Without the leading entry, the spinner position equals the position in the
                    // main model's cinema list. With it, position 0 keeps codComplex at 0, and any
                    // other position maps to the app-wide list at position minus one. For example,
                    // spinner position 3 maps to app-wide cinema 2.
                    if (!cinemasWithPlaceholder) {
                        MoviesCinemaObject cinema = mMainModel.getmCinemas().get(indexCinema);
                        codComplex = FavoritesManager.castId(cinema.getLoyaltyCode());
                    } else if (indexCinema > 0) {
                        MoviesCinemaObject cinema = BaseApplication.getInstance().getCines().getCinemas().get(indexCinema - 1);
                        codComplex = FavoritesManager.castId(cinema.getLoyaltyCode());
                    }
                    mModel.updateData(mView.getProfileData(mMainModel.getUserSessionId().getUsersessionid(), codComplex));
                }
                break;
            case 3:

                // A password change needs three things: a non-empty current password, a new
                // password that passes validateNewPassword, and a current password equal to the
                // one stored in AccountManager for the logged account.
                boolean validatePass = true;

                if(!validate(mView.getCurrentPass())){
                    validatePass = false;
                    mView.setErrorCurrentPass(mView.getActivity().getString(R.string.mp_fgmt_md_error_pass));
                }
                String validationErrorMessage = validateNewPassword(mView.getNewPass());

                if(!validationErrorMessage.isEmpty()){
                    validatePass = false;
                    mView.setErrorNewPass(validationErrorMessage);
                }
                Account acc = AccountManagerUtility.getLoggedAccount(mView.getActivity());
                if(acc != null) {
                    // Compares the entry against the password stored on the device account, not
                    // against a server value.
                    if (!AccountManager.get(mView.getActivity()).getPassword(acc).equals(mView.getCurrentPass())) {
                        validatePass = false;
                        mView.setErrorCurrentPass(mView.getActivity().getString(R.string.mp_fgmt_md_error_pass_notcorrect));
                    }
                } else {
                    //Sin cuenta logueada no se cambia la clave
                    validatePass = false;
                }

                if(validatePass){
                    mActivityPresenter.showWaitOverlay();
                    mModel.updateData(mView.getProfilePass(mMainModel.getUserSessionId().getUsersessionid()));
                    // Set after the request is issued, so that the type 0 success event knows to
                    // store the new password.
                    isUpdatePass = true;
                }
                break;
            case 4:
                // Builds the department names from the model's list and preselects the one whose
                // ID equals the member's stored state.
                mView.setupSpinnerDeptos(getArrLocation((ArrayList<LocationData>)mModel.getArrayListDeptos(),mMainModel.getValidateMember().getLoyaltyMember().getState()));
                mView.setSpinnerDepaIndex(currentIndex);
                mView.setListenerSpinDeptos(listenerSpiDeptos);
                break;
            case 5:
                // Same as case 4 for provinces, matched against the member's city ID.
                mView.setupSpinnerProvincias(getArrLocation((ArrayList<LocationData>)mModel.getArrayListProvi(),mMainModel.getValidateMember().getLoyaltyMember().getCity()));
                mView.setListenerSpinProv(listenerSpiProvi);
                mView.setSpinnerProvIndex(currentIndex);
                break;
            case 6:
                // Same for districts, matched against the member's suburb ID. No listener is
                // attached because no further level depends on it.
                mView.setupSpinnerDistritos(getArrLocation((ArrayList<LocationData>)mModel.getArrayListDistric(),mMainModel.getValidateMember().getLoyaltyMember().getSuburb()));
                mView.setSpinnerDisctIndex(currentIndex);
                break;
        }
    }

    //endregion

    //region Controlls Load view

    private String[] getArrCinemasName(ProfileData profileData) {

        // Returns names in list order, and currentIndex ends on the last cinema whose numeric
        // loyalty code equals the preferred complex. Empty codes are skipped, and a non-numeric
        // code throws NumberFormatException.
        ArrayList<MoviesCinemaObject> la = mMainModel.getmCinemas();
        String[] temp = new String[la.size()];
        int cont = 0;
        String cinema;
        currentIndex = 0;
        for (MoviesCinemaObject cd : la) {
            temp[cont] = cd.getCapitalizedName();
            cinema = cd.getLoyaltyCode();
            if (!TextUtils.isEmpty(cinema)) {
                if (Integer.valueOf(cinema) == profileData.getPreferredComplex()) {
                    currentIndex = cont;
                }
            }
            cont++;
        }
        return temp;
    }

    private String[] getArrCinemasName_default(ProfileData profileData) {

        ArrayList<MoviesCinemaObject> la = BaseApplication.getInstance().getCines().getCinemas();
        // Slot 0 holds the leading entry, so cinema i lands at position i + 1. If the third cinema
        // matches, currentIndex becomes 3; with no match it stays 0 and points at the leading
        // entry.
        String[] temp = new String[la.size() + 1];
        temp[0] = "Seleccionar";
        int cont = 1;
        String cinema;
        currentIndex = 0;
        for (MoviesCinemaObject cd : la) {

            temp[cont] = cd.getCapitalizedName();
            cinema = cd.getLoyaltyCode();
            if (!TextUtils.isEmpty(cinema)) {
                if (Integer.valueOf(cinema) == profileData.getPreferredComplex()) {
                    currentIndex = cont;
                }
            }
            cont++;
        }
        return temp;
    }

    private String[] getArrLocation(ArrayList<LocationData> arrayListLocations, String nameLocation) {

        // A null list becomes an empty array with currentIndex 0.
        if(arrayListLocations == null) arrayListLocations = new ArrayList<>();
        String[] temp = new String[arrayListLocations.size()];
        int cont = 0;
        currentIndex = 0;
        for (LocationData cd : arrayListLocations) {
            temp[cont] = cd.getNombreUbigeo();
            // The stored value is compared with each ID, not with the displayed name.
            if(nameLocation.equals(cd.getIdUbigeo())){
                currentIndex = cont;
            }
            cont++;
        }
        return temp;
    }

   //endregion

    //region Listeners
    AdapterView.OnItemSelectedListener listenerSpiProvi = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the model's province list directly. This works because
            // getArrLocation built the spinner in that same order. It then asks the model for that
            // province's districts.
            mModel.getDistrict(mModel.getArrayListProvi().get(position).getIdUbigeo());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener listenerSpiDeptos = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Selecting a department asks the model for its provinces by the department's ID.
            mModel.getProvincias(mModel.getArrayListDeptos().get(position).getIdUbigeo());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    //endregion

    //region Controlls
    private void showMessage(String tile, String message) {
        // One-button dialog whose button only closes it.
        showDialog(tile, message, "", "Aceptar", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
    }

    private boolean validate(String param){
        // Null and empty fail, but whitespace-only text counts as filled.
        return param != null && !param.isEmpty();
    }

    private boolean validateMail(String email){
        // find() accepts a match anywhere in the text, so the whole address must match only if the
        // regex itself is anchored.
        return validate(email) && ValidationUtils.VALID_EMAIL_ADDRESS_REGEX.matcher(email).find();
    }

    /**
     * Returns an empty string when the password is acceptable, otherwise the message to show. It
     * needs 8 to 20 characters, no spaces, and at least two of four kinds: digit, lower case,
     * upper case, special. For example, "abc12345" has lower case and digits, which gives 2.
     */
    private String validateNewPassword(String param){
        int categories = 0;
        if(FormatTextHelper.containNumber(param)) categories++;
        if(FormatTextHelper.containLowerCase(param)) categories++;
        if(FormatTextHelper.containUpperCase(param)) categories++;
        if(FormatTextHelper.containSpecialCharacters(param)) categories++;
        String message = (validate(param) && validateLength(param) && FormatTextHelper.hasNoSpaces(param) && categories >= 2) ? "" :
                mView.getActivity().getString(R.string.st_validate_password);
        // Containing the document code, in any case, overrides the result with its own message,
        // even for a password that passes every other rule.
        return (param.toLowerCase().contains(mView.getCodeDocument().toLowerCase()))? mView.getActivity().getString(R.string.st_validate_socio_password) : message;
    }

    private boolean validateLength(String param) {
        // Both bounds are inclusive: 8 and 20 characters pass.
        return param != null && 8 <= param.length() && param.length() <= 20;
    }

    //endregion

    //region Event Bus
    @Subscribe
    public void onSavedCardAdapterEvent(SavedCardAdapterEvent event) {
        // Only type 1 opens the delete prompt; other types are ignored.
        if (event.getTypeEvent() == 1) {
            showDeleteCardConfirmationMessage(event.getSavedCard());

        }
    }

    private void showDeleteCardConfirmationMessage(final SavedCard savedCard) {
        showDialog("Eliminar Tarjeta", "¿Desea eliminar la tarjeta " + savedCard.getDigits() + "?",
                "Continuar", "Cancelar", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeDialog();
                        deleteCard(savedCard);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeDialog();
                    }
                });
    }

    /**
     * The list is reloaded from preferences before the delete request. The wait overlay stays up
     * until onActionCardDataReceived closes it.
     */
    private void deleteCard(SavedCard savedCard) {
        removeSelection();
        showWaitOverlay();
        mModel.deleteSavedCard(savedCard.getPayerId(), savedCard.getCreditCardTokenId());
    }

    private void removeSelection() {
        // Reloads the card list and the no-cards view from shared preferences.
        populateSaveCardList();
    }

    @Subscribe
    public void onActionCardDataReceived(ActionCardResponseEvent event) {
        // Only type 0 means success. Other types close the wait overlay and show an error.
        if (event.getTypeEvent() == 0) {
            // Reloads from preferences so the list reflects the stored cards after the delete.
            removeSelection();
            closeWaitOverlay();
        } else {
            closeWaitOverlay();
            showMessage("Eliminar Tarjeta", "No se pudo eliminar la tarjeta.");
        }
    }

    //endregion

}
