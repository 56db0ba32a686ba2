package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.responses.AgoraPayResponse;

import java.lang.reflect.Type;

/**
 * Starts an Agora Pay payment for the order (AgoraPayArgs); the answer carries the payment id whose
 * status the app then follows in the Realtime Database.
 */
public class POSTAgoraPayBinder extends RequestBinder {

    /**
     * Fixed path; the AgoraPayArgs travel as the JSON body.
     */
    @Override
    public String getPath(Object args) {
        return "agora/payments";
    }

    @Override
    public Type getResponseType() {
        return AgoraPayResponse.class;
    }

    /**
     * Sent through the purchases client, like the other order steps.
     */
    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
