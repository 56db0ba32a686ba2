/*
 * Fixed-path POST; getPath ignores args, which are sent as the JSON body, and the answer is read
 * as ConsumeGiftCardResponse.
 */
package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.giftcard.ConsumeGiftCardResponse;

import java.lang.reflect.Type;

/**
 * Spends an amount of a gift card (ConsumeGiftCardArg).
 */
public class POSTConsumeGifCardBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        return "giftcards/consume";
    }

    @Override
    public Type getResponseType() {
        return ConsumeGiftCardResponse.class;
    }

    /**
     * Routed through the purchases client, not the default ServiceProvider that RequestBinder
     * returns.
     */
    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
