/*
 * Backs the member data screen. The departamentos request starts at construction, while provincias
 * and distritos are asked for by ubigeo code, not by position, as the view's selections change.
 * Each list answer replaces its field and posts a numbered event, after which the view reads the
 * list through its getter. Profile updates use the model as listener, so their answer and failures
 * land in this class's onResponse and onFailure overrides. Card removal has its own adapter and
 * reports through ActionCardResponseEvent.
 */
package com.torvelor.mvp.models.fragments;

import android.os.Parcelable;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.ActionCardResponseEvent;
import com.torvelor.events.MyProfileInfoEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETDepartamentosBinder;
import com.torvelor.network.binders.GETDistritosBinder;
import com.torvelor.network.binders.GETProvinciasBinder;
import com.torvelor.network.binders.POSTDeleteCardBinder;
import com.torvelor.network.binders.POSTUpdateProfileBinder;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.args.DeleteCardArgs;
import com.torvelor.network.models.myprofile.LocationData;
import com.torvelor.network.models.myprofile.ProfileDataRequest;
import com.torvelor.network.models.myprofile.ProfileUpdateResponse;
import com.torvelor.network.models.responses.BaseActionCardResponse;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;

import java.util.ArrayList;

/**
 * The member's data screen: the ubigeo lists of its spinners (MyProfileInfoEvent 4, 5 and 6 once
 * each arrives; the departamentos are asked for as soon as the model exists), the profile and
 * password update (MyProfileInfoEvent 0 saved, 1 failed) and the removal of a saved card.
 */
public class MyProfileInfoModel extends BaseFragmentModel {

    /**
     * Each list is null until its first answer, so the getters below return null before then.
     */
    private ArrayList<LocationData> mDeptos;
    private ArrayList<LocationData> mProvincias;
    private ArrayList<LocationData> mDistritos;

    public MyProfileInfoModel() {
        // Launched at construction, so the view never asks for departamentos itself; event 4
        // signals that getArrayListDeptos is ready.
        RequestsLauncher.buildGET(GETDepartamentosBinder.class, new UbigeoListener() {
            @Override
            public void onResponse(ArrayList<LocationData> departamentos) {
                mDeptos = departamentos;
                getBus().post(new MyProfileInfoEvent(4));
            }
        }).launch();
    }

    public void getProvincias(String idUbigeoDepartamento) {
        // The argument is already a ubigeo code, so no stored list is needed to build the request.
        RequestsLauncher.buildGET(GETProvinciasBinder.class, idUbigeoDepartamento, new UbigeoListener() {
            @Override
            public void onResponse(ArrayList<LocationData> provincias) {
                mProvincias = provincias;
                getBus().post(new MyProfileInfoEvent(5));
            }
        }).launch();
    }

    public void getDistrict(String idUbigeoProvincia) {
        RequestsLauncher.buildGET(GETDistritosBinder.class, idUbigeoProvincia, new UbigeoListener() {
            @Override
            public void onResponse(ArrayList<LocationData> distritos) {
                mDistritos = distritos;
                getBus().post(new MyProfileInfoEvent(6));
            }
        }).launch();
    }

    public ArrayList<LocationData> getArrayListDeptos() {
        return mDeptos;
    }

    public ArrayList<LocationData> getArrayListProvi() {
        return mProvincias;
    }

    public ArrayList<LocationData> getArrayListDistric() {
        return mDistritos;
    }

    /**
     * Sends only the values the request carries (contact data, or the new password).
     */
    public void updateData(ProfileDataRequest profileDataRequest) {
        // The application converts the request into the form the binder sends, and the answer
        // comes back to onResponse and onFailure below.
        RequestsLauncher.buildPOST(POSTUpdateProfileBinder.class,
                BaseApplication.getInstance().getConvertHashProfileData(profileDataRequest), this).launch();
    }

    @Override
    public void onResponse(Parcelable response) {
        super.onResponse(response);
        // The base handling runs first, and only a ProfileUpdateResponse posts event 0.
        if (response instanceof ProfileUpdateResponse) {
            getBus().post(new MyProfileInfoEvent(0));
        }
    }

    @Override
    public void onFailure(int id, MiddleWareError middleWareError) {
        // The base handling is not called here, so update failures raise no general error or
        // time-out event; both kinds of failure just post event 1.
        getBus().post(new MyProfileInfoEvent(1));
    }

    @Override
    public void onFailure(int id, Throwable t) {
        getBus().post(new MyProfileInfoEvent(1));
    }

    /**
     * Once the backend forgets the card it is removed from the cards kept on the device too, and
     * ActionCardResponseEvent 0 carries it; a refusal gives type 1 with the backend's text.
     */
    public void deleteSavedCard(String payerId, final String creditCardTokenId) {
        RequestsLauncher.buildPOST(POSTDeleteCardBinder.class, new DeleteCardArgs(payerId, creditCardTokenId),
                new APICallResponseAdapter<BaseActionCardResponse>() {
                    @Override
                    public void onResponse(BaseActionCardResponse response) {
                        // The code is compared ignoring case; any value other than ERROR counts as
                        // success.
                        if (response.getCode().equalsIgnoreCase("ERROR")) {
                            getBus().post(new ActionCardResponseEvent(1, response.getError()));
                        } else {
                            // The device copy is removed only after the backend confirms, and the
                            // event carries whatever SharedpreferencesUtils.deleteSavedCard
                            // returns.
                            getBus().post(new ActionCardResponseEvent(0,
                                    SharedpreferencesUtils.deleteSavedCard(creditCardTokenId)));
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, MiddleWareError error) {
                        // The middleware's description, or the throwable's message below, becomes
                        // the event's text.
                        getBus().post(new ActionCardResponseEvent(1, error.getDescriptionError()));
                    }

                    @Override
                    public void onFailure(int httpCode, Throwable throwable) {
                        getBus().post(new ActionCardResponseEvent(1, throwable.getMessage()));
                    }
                }).launch();
    }

    /**
     * An ubigeo list answer; failures take the base model's way (error and time-out events).
     */
    private abstract class UbigeoListener extends APICallResponseAdapter<ArrayList<LocationData>> {

        @Override
        public void onFailure(int httpCode, MiddleWareError error) {
            // The .super qualifier is needed because this class overrides onFailure to post event
            // 1. It reaches the base handlers, so list failures raise the usual error and time-out
            // events instead of event 1.
            MyProfileInfoModel.super.onFailure(httpCode, error);
        }

        @Override
        public void onFailure(int httpCode, Throwable throwable) {
            MyProfileInfoModel.super.onFailure(httpCode, throwable);
        }
    }
}
