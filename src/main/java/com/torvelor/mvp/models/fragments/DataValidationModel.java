/*
 * Backs the activation form of the saved member by loading the ubigeo lists in cascade and sending
 * the activation update. Each list answer replaces its field and posts an event with the list and
 * the member's stored code for that level, so the view can preselect it. Provincias read positions
 * in mDepartamentos, and distritos read positions in mProvincias, so the requests must run in that
 * order. The activation reads all three lists at the positions it is given, and unlike the list
 * requests it reports failure through its own event.
 */
package com.torvelor.mvp.models.fragments;

import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.UBIGEODepartamentosReceived;
import com.torvelor.events.UBIGEODistritosReceived;
import com.torvelor.events.UBIGEOProvinciasReceived;
import com.torvelor.events.ValidationUpdateErrorEvent;
import com.torvelor.events.ValidationUpdateSuccessEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETDepartamentosBinder;
import com.torvelor.network.binders.GETDistritosBinder;
import com.torvelor.network.binders.GETProvinciasBinder;
import com.torvelor.network.binders.POSTValidationUpdateBinder;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.args.ValidationUpdateArgs;
import com.torvelor.network.models.myprofile.LocationData;
import com.torvelor.network.models.myprofile.ProfileData;
import com.torvelor.network.models.myprofile.ProfileUpdateResponse;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;

import java.util.ArrayList;

/**
 * Account activation of the member signed in last (the saved member): the ubigeo lists,
 * preselected on the member's stored ubigeo (state, city and suburb are the departamento,
 * provincia and distrito codes), and the update that activates the account.
 */
public class DataValidationModel extends BaseFragmentModel {

    /**
     * Read once when the model is created, from the saved member's loyalty data, so getSavedUser()
     * must already hold a signed-in member at that point.
     */
    private final ProfileData mMember = SharedpreferencesUtils.getSavedUser().getLoyaltyMember();
    /**
     * Each list starts empty and is replaced whole by each answer, so an index lookup made before
     * the answer arrives throws IndexOutOfBoundsException.
     */
    private ArrayList<LocationData> mDepartamentos = new ArrayList<>();
    private ArrayList<LocationData> mProvincias = new ArrayList<>();
    private ArrayList<LocationData> mDistritos = new ArrayList<>();
    /**
     * These hold spinner positions that the view sets and reads back; the setters accept any int
     * without checking it against the list sizes.
     */
    private int mSelectedDepartamentoId;
    private int mSelectedProvinciaId;
    private int mSelectedDistritoId;

    public ProfileData getMember() {
        return mMember;
    }

    public void requestDepartamentos() {
        RequestsLauncher.buildGET(GETDepartamentosBinder.class, new UbigeoListener() {
            @Override
            public void onResponse(ArrayList<LocationData> departamentos) {
                mDepartamentos = departamentos;
                // The stored state code goes with the list so that the view can preselect the
                // member's departamento.
                getBus().post(new UBIGEODepartamentosReceived(departamentos, mMember.getState()));
            }
        }).launch();
    }

    /**
     * @param departamento position in the departamentos list
     */
    public void requestProvincias(int departamento) {
        // The position is turned into the departamento's ubigeo code, which becomes the request
        // argument; a position past the end of the list, or a call made before departamentos
        // arrive, throws before anything is sent.
        RequestsLauncher.buildGET(GETProvinciasBinder.class, mDepartamentos.get(departamento).getIdUbigeo(),
                new UbigeoListener() {
                    @Override
                    public void onResponse(ArrayList<LocationData> provincias) {
                        mProvincias = provincias;
                        getBus().post(new UBIGEOProvinciasReceived(provincias, mMember.getCity()));
                    }
                }).launch();
    }

    /**
     * @param departamento position in the departamentos list
     * @param provincia    position in the provincias list of that departamento
     */
    public void requestDistritos(int departamento, int provincia) {
        // The code comes from the provincias list as last stored, so this should run only after
        // UBIGEOProvinciasReceived has arrived for the departamento now selected.
        RequestsLauncher.buildGET(GETDistritosBinder.class, mProvincias.get(provincia).getIdUbigeo(),
                new UbigeoListener() {
                    @Override
                    public void onResponse(ArrayList<LocationData> distritos) {
                        mDistritos = distritos;
                        getBus().post(new UBIGEODistritosReceived(distritos, mMember.getSuburb()));
                    }
                }).launch();
    }

    /**
     * The ids are spinner positions in the ubigeo lists. The backend refuses an e-mail or
     * document that belongs to another member (ValidationUpdateErrorEvent).
     */
    public void requestValidationUpdate(int departamento, int provincia, int distrito, String idType,
                                        String idNumber, String email, String password) {
        // Each position is looked up in its own list. For example, positions 0, 2 and 5 send
        // departamento 0's code, provincia 2's code and distrito 5's code. All three lists must
        // already hold those positions, or get() throws before the POST is built.
        ValidationUpdateArgs args = new ValidationUpdateArgs(mMember.getMemberId(),
                mDepartamentos.get(departamento).getIdUbigeo(),
                mProvincias.get(provincia).getIdUbigeo(),
                mDistritos.get(distrito).getIdUbigeo(),
                idType, idNumber, email, password);
        RequestsLauncher.buildPOST(POSTValidationUpdateBinder.class, args, new APICallResponseAdapter<ProfileUpdateResponse>() {
            @Override
            public void onResponse(ProfileUpdateResponse response) {
                getBus().post(new ValidationUpdateSuccessEvent());
            }

            // Both kinds of failure post the same event without the HTTP code or the cause, and
            // they skip the base model's error and time-out handling that the list requests use.
            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                getBus().post(new ValidationUpdateErrorEvent());
            }

            @Override
            public void onFailure(int httpCode, Throwable throwable) {
                getBus().post(new ValidationUpdateErrorEvent());
            }
        }).launch();
    }

    public int getSelectedDepartamentoId() {
        return mSelectedDepartamentoId;
    }

    public void setSelectedDepartamentoId(int selectedDepartamentoId) {
        mSelectedDepartamentoId = selectedDepartamentoId;
    }

    public int getSelectedProvinciaId() {
        return mSelectedProvinciaId;
    }

    public void setSelectedProvinciaId(int selectedProvinciaId) {
        mSelectedProvinciaId = selectedProvinciaId;
    }

    public int getSelectedDistritoId() {
        return mSelectedDistritoId;
    }

    public void setSelectedDistritoId(int selectedDistritoId) {
        mSelectedDistritoId = selectedDistritoId;
    }

    /**
     * An ubigeo list answer; failures take the base model's way (error and time-out events).
     */
    private abstract class UbigeoListener extends APICallResponseAdapter<ArrayList<LocationData>> {

        /**
         * DataValidationModel.super reaches BaseFragmentModel's own onFailure directly, bypassing
         * any onFailure that this class might override.
         */
        @Override
        public void onFailure(int httpCode, MiddleWareError error) {
            DataValidationModel.super.onFailure(httpCode, error);
        }

        @Override
        public void onFailure(int httpCode, Throwable throwable) {
            DataValidationModel.super.onFailure(httpCode, throwable);
        }
    }
}
