package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.EncResponseArgsSecure;

import java.lang.reflect.Type;

/**
 * Completes the order with a Yape payment: EncInfoArgsSecure with the encrypted CompleteOrderYapeArgs;
 * the answer is encrypted.
 */
public class POSTCompleteOrderV2Binder extends RequestBinder {

    /**
     * This path alone selects the v2 endpoint; the client is the same purchases one.
     */
    @Override
    public String getPath(Object args) {
        return "v2/orders/complete";
    }

    /**
     * The answer is read into the encrypted wrapper only.
     */
    @Override
    public Type getResponseType() {
        return EncResponseArgsSecure.class;
    }

    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
