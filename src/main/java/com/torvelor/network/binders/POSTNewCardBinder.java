package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.responses.ActionAddCardResponse;

import java.lang.reflect.Type;

/**
 * Saves a card in the member's PayU wallet: NewCardSecure with the encrypted NewCard; the answer is the
 * tokenised card.
 */
public class POSTNewCardBinder extends RequestBinder {

    /**
     * args should be the NewCardSecure wrapper; a plain NewCard would be sent as readable JSON.
     */
    @Override
    public String getPath(Object args) {
        return "cards";
    }

    @Override
    public Type getResponseType() {
        return ActionAddCardResponse.class;
    }

    /**
     * Sent through the purchases client.
     */
    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
