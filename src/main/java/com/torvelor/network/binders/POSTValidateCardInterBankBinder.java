package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.responses.ValidateCardInterBankResponse;

import java.lang.reflect.Type;

/**
 * Checks a card number (or its first six digits) against the Interbank promotion of the chosen
 * tickets (TicketsValidateInterBankArg).
 */
public class POSTValidateCardInterBankBinder extends RequestBinder {

    /**
     * Fixed path; the card number or its first six digits go in the body, not the URL.
     */
    @Override
    public String getPath(Object args) {
        return "interbank/validate";
    }

    @Override
    public Type getResponseType() {
        return ValidateCardInterBankResponse.class;
    }

    /**
     * Sent through the purchases client.
     */
    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
