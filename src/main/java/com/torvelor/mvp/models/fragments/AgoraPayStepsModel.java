/*
 * Completes an order paid with Agora Pay by posting the payment id, the user session and the
 * member-detail choices, then turns the answer into bus events. A result of 0 means the order is
 * complete; any other result, and any failed call, becomes CompleteOrderErrorEvent. The model
 * keeps no state of its own.
 */
package com.torvelor.mvp.models.fragments;

import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.CompleteOrderAgoraEvent;
import com.torvelor.events.CompleteOrderErrorEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.POSTCompleteAgoraPayBinder;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.PotentialMemberDetails;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Model of the Agora Pay step: once the payment is confirmed in the Realtime Database, completes
 * the order it pays.
 */
public class AgoraPayStepsModel extends BaseFragmentModel {

    /** CompleteOrderAgoraEvent with the completed order, or CompleteOrderErrorEvent. */
    public void requestCompleteAgoraPay(String paymentId, String userSessionId, boolean hasToSaveTreatments, boolean hasToSaveOptional) {
        JsonObject args = new JsonObject();
        args.addProperty("paymentId", paymentId);
        args.addProperty("userSessionId", userSessionId);
        // The two save choices are wrapped in PotentialMemberDetails and serialized by Gson as a
        // nested object, not sent as flat properties.
        args.add("potentialMemberDetails", new Gson().toJsonTree(new PotentialMemberDetails(hasToSaveTreatments, hasToSaveOptional)));
        RequestsLauncher.buildPOST(POSTCompleteAgoraPayBinder.class, args, new APICallResponseAdapter<CompleteOrderResponse>() {
            @Override
            public void onResponse(CompleteOrderResponse response) {
                // A response that arrives can still carry a failing result code. Only 0 counts as
                // completed, and any other code is passed on in the error event.
                if (response.getCompleteOrderResponseInfo().getResult() == 0) {
                    getBus().post(new CompleteOrderAgoraEvent(response));
                } else {
                    getBus().post(new CompleteOrderErrorEvent(response.getCompleteOrderResponseInfo().getResult()));
                }
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                // Middleware errors pass their description on; transport failures below pass only
                // the HTTP code.
                getBus().post(new CompleteOrderErrorEvent(httpCode, error.getDescriptionError()));
            }

            @Override
            public void onFailure(int httpCode, Throwable throwable) {
                getBus().post(new CompleteOrderErrorEvent(httpCode));
            }
        }).launch();
    }
}
