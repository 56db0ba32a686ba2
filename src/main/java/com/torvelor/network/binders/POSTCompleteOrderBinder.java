package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.EncResponseArgsSecure;

import java.lang.reflect.Type;

/**
 * Completes the order held under the user session id with a PayU card payment (or a zero total):
 * the body is EncInfoArgsSecure with the encrypted CompleteOrderArgs; the answer is encrypted too.
 */
public class POSTCompleteOrderBinder extends RequestBinder {

    /**
     * args should be the EncInfoArgsSecure wrapper; a plain CompleteOrderArgs would be serialised
     * as readable JSON.
     */
    @Override
    public String getPath(Object args) {
        return "orders/complete";
    }

    /**
     * The listener receives the encrypted wrapper, not a decoded order result.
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
