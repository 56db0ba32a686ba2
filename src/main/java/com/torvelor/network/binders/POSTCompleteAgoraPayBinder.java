/*
 * Fixed-path POST, so args serve only as the JSON body; the answer is read as a
 * CompleteOrderResponse.
 */
package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.responses.CompleteOrderResponse;

import java.lang.reflect.Type;

/**
 * Completes the order once its Agora Pay payment is confirmed.
 */
public class POSTCompleteAgoraPayBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        return "agora/payments/complete";
    }

    @Override
    public Type getResponseType() {
        return CompleteOrderResponse.class;
    }

    /**
     * Sends through the purchases client instead of RequestBinder's default ServiceProvider;
     * without this override the request would go to the default client.
     */
    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
