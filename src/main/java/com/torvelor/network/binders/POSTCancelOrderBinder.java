package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Cancels the order held under the user session id (CancelOrderArgs), releasing its seats.
 */
public class POSTCancelOrderBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        return "orders/cancel";
    }

    /**
     * Any JSON object is accepted as the answer; an empty body reaches the listener as null.
     */
    @Override
    public Type getResponseType() {
        return JsonObject.class;
    }

    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
