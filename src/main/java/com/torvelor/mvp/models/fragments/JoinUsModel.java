/*
 * Gathers the registration form's data and submits the new member. The ubigeo lists load in
 * cascade: departamentos first, then provincias by departamento position, then distritos by
 * provincia position. Each answer replaces its list and posts an event with an empty preselection.
 * At creation, the spinner positions kept by the setters pick the codes to send, and "" stands in
 * for a list that has not arrived. The user session id comes back through this model's own
 * onResponse, and the mail domain suggestions are posted for the e-mail field.
 */
package com.torvelor.mvp.models.fragments;

import android.os.Parcelable;

import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.CreateMemberEvent;
import com.torvelor.events.MailSuggestionReceivedEvent;
import com.torvelor.events.UBIGEODepartamentosReceived;
import com.torvelor.events.UBIGEODistritosReceived;
import com.torvelor.events.UBIGEOProvinciasReceived;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETDepartamentosBinder;
import com.torvelor.network.binders.GETDistritosBinder;
import com.torvelor.network.binders.GETMailSuggestionsBinder;
import com.torvelor.network.binders.GETProvinciasBinder;
import com.torvelor.network.binders.GETUserSessionIdBinder;
import com.torvelor.network.binders.POSTCreateMemberBinder;
import com.torvelor.network.models.CinemaFilterData;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.args.CreateMemberArgs;
import com.torvelor.network.models.myprofile.LocationData;
import com.torvelor.network.models.responses.CreateMemberResponse;
import com.torvelor.network.models.usersessionid.UserSessionId;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * Registration form data: the ubigeo lists (the spinners report positions in them), the user
 * session, the favourite cinema, and the member creation itself.
 */
public class JoinUsModel extends BaseFragmentModel {

    /**
     * The lists start empty rather than null, so ubigeoCode can compare sizes before any answer
     * has arrived.
     */
    private ArrayList<LocationData> mDepartamentos = new ArrayList<>();
    private ArrayList<LocationData> mProvincias = new ArrayList<>();
    private ArrayList<LocationData> mDistritos = new ArrayList<>();
    private int mSelectedDepartamentoId;
    private int mSelectedProvinciaId;
    private int mSelectedDistritoId;
    /**
     * Held for the form only; member creation takes the cinema as the separate cinemaId argument.
     */
    private CinemaFilterData mPreferredCinema;
    /**
     * Stays "" until a UserSessionId answer is handled in onResponse.
     */
    private String mUserSessionId = "";

    public void requestDepartamentos() {
        RequestsLauncher.buildGET(GETDepartamentosBinder.class, new UbigeoListener() {
            @Override
            public void onResponse(ArrayList<LocationData> departamentos) {
                mDepartamentos = departamentos;
                // The preselection is "" because a new member has no stored ubigeo.
                getBus().post(new UBIGEODepartamentosReceived(departamentos, ""));
            }
        }).launch();
    }

    /**
     * @param departamento position in the departamentos list
     */
    public void requestProvincias(int departamento) {
        // Throws IndexOutOfBoundsException if called before departamentos arrive or with a
        // position past the end of the list.
        RequestsLauncher.buildGET(GETProvinciasBinder.class, mDepartamentos.get(departamento).getIdUbigeo(),
                new UbigeoListener() {
                    @Override
                    public void onResponse(ArrayList<LocationData> provincias) {
                        mProvincias = provincias;
                        getBus().post(new UBIGEOProvinciasReceived(provincias, ""));
                    }
                }).launch();
    }

    /**
     * @param departamento position in the departamentos list
     * @param provincia    position in the provincias list of that departamento
     */
    public void requestDistritos(int departamento, int provincia) {
        // The code comes from the provincias list as last stored, so this should run only after
        // UBIGEOProvinciasReceived has arrived for the current departamento.
        RequestsLauncher.buildGET(GETDistritosBinder.class, mProvincias.get(provincia).getIdUbigeo(),
                new UbigeoListener() {
                    @Override
                    public void onResponse(ArrayList<LocationData> distritos) {
                        mDistritos = distritos;
                        getBus().post(new UBIGEODistritosReceived(distritos, ""));
                    }
                }).launch();
    }

    public void requestUserSessionId() {
        // The model itself is the listener, so the answer reaches onResponse below, which keeps
        // the session id.
        RequestsLauncher.buildGET(GETUserSessionIdBinder.class, this).launch();
    }

    public void requestMailSuggestions() {
        RequestsLauncher.buildGET(GETMailSuggestionsBinder.class, new APICallResponseAdapter<String[]>() {
            @Override
            public void onResponse(String[] domains) {
                getBus().post(new MailSuggestionReceivedEvent(domains));
            }
        }).launch();
    }

    /**
     * Sends the registration with the ubigeo picked in the spinners. The answer arrives as
     * CreateMemberEvent 0 (with the result of the loyalty system) or 1 when the request failed.
     */
    public void requestMemberCreation(String names, String firstLastName, String idType, String idNumber,
                                      String dateOfBirth, String email, String gender, String secondLastName,
                                      String password, int cinemaId, String userSessionId, String cel,
                                      boolean newsletter, boolean termsAccepted, String recaptchaToken) {
        // The ubigeo codes come from the stored selected positions, not from the parameters, and
        // the session id sent is the userSessionId argument rather than mUserSessionId. For
        // example, if mSelectedDistritoId is 3 and distritos holds 2 entries, the distrito code
        // sent is "".
        CreateMemberArgs args = new CreateMemberArgs(names, firstLastName, secondLastName, idType, idNumber,
                dateOfBirth, email, gender, password, cel,
                ubigeoCode(mDepartamentos, mSelectedDepartamentoId),
                ubigeoCode(mProvincias, mSelectedProvinciaId),
                ubigeoCode(mDistritos, mSelectedDistritoId),
                cinemaId, userSessionId, newsletter, termsAccepted, recaptchaToken);

        RequestsLauncher.buildPOST(POSTCreateMemberBinder.class, args, new APICallResponseAdapter<CreateMemberResponse>() {
            @Override
            public void onResponse(CreateMemberResponse response) {
                getBus().post(new CreateMemberEvent(0, response));
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                // The middleware error is dropped; the view only learns that creation failed.
                getBus().post(new CreateMemberEvent(1, null));
            }

            @Override
            public void onFailure(int httpCode, Throwable throwable) {
                // A time-out has its own dialog on the registration screen.
                if (throwable instanceof SocketTimeoutException) {
                    // JoinUsModel does not override onFailure, so this reaches the base model's
                    // handling and its time-out path. Any other throwable becomes
                    // CreateMemberEvent 1.
                    JoinUsModel.this.onFailure(httpCode, throwable);
                } else {
                    getBus().post(new CreateMemberEvent(1, null));
                }
            }
        }).launch();
    }

    /**
     * The code at a spinner position; "" while that list has not arrived.
     */
    private static String ubigeoCode(ArrayList<LocationData> list, int position) {
        // Only the upper end is checked, so positions are expected to be zero or more. For
        // example, a list of 3 at position 3 gives "", and at position 2 it gives the third code.
        return position < list.size() ? list.get(position).getIdUbigeo() : "";
    }

    @Override
    public void onResponse(Parcelable response) {
        // The base handling runs first for every answer, and only a UserSessionId answer updates
        // the field.
        super.onResponse(response);
        if (response instanceof UserSessionId) {
            mUserSessionId = ((UserSessionId) response).getUsersessionid();
        }
    }

    public String getUserSessionId() {
        return mUserSessionId;
    }

    public CinemaFilterData getPreferredCinema() {
        return mPreferredCinema;
    }

    public void setPreferredCinema(CinemaFilterData preferredCinema) {
        mPreferredCinema = preferredCinema;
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
     * An ubigeo list answer; failures take the model's usual way (error and time-out events).
     */
    private abstract class UbigeoListener extends APICallResponseAdapter<ArrayList<LocationData>> {

        @Override
        public void onFailure(int httpCode, MiddleWareError error) {
            // These calls dispatch to this model's onFailure, which is the base implementation
            // here, so list failures raise the usual error and time-out events.
            JoinUsModel.this.onFailure(httpCode, error);
        }

        @Override
        public void onFailure(int httpCode, Throwable throwable) {
            JoinUsModel.this.onFailure(httpCode, throwable);
        }
    }
}
