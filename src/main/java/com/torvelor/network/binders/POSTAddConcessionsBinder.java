package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.responses.OrderResponse;

import java.lang.reflect.Type;

/**
 * Sets the concessions (and accepted upsell deals) of the order of the user session.
 */
public class POSTAddConcessionsBinder extends RequestBinder {

    /**
     * The path is fixed; the order's concessions travel in the JSON body built from args.
     */
    @Override
    public String getPath(Object args) {
        return "orders/concessions";
    }

    @Override
    public Type getResponseType() {
        return OrderResponse.class;
    }

    /**
     * Sent through PurchasesServiceProvider rather than the binder default.
     */
    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
