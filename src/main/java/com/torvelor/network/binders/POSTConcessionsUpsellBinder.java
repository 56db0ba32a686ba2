/*
 * Fixed-path POST whose args become the JSON body; the answer is read into a single
 * ConcessionUpsell object.
 */
package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.consessions.ConcessionUpsell;

import java.lang.reflect.Type;

/**
 * Asks for the upsell deals that go with the order's suggested deals.
 */
public class POSTConcessionsUpsellBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        return "orders/upsell";
    }

    @Override
    public Type getResponseType() {
        return ConcessionUpsell.class;
    }

    /**
     * Overrides RequestBinder's default so the call goes through the purchases client rather than
     * ServiceProvider.
     */
    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
