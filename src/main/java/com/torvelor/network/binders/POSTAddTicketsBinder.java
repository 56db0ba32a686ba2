package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.responses.AddTicketsResponse;

import java.lang.reflect.Type;

/**
 * Holds the selected seats with the chosen tickets and vouchers in the order of the user session.
 */
public class POSTAddTicketsBinder extends RequestBinder {

    /**
     * Fixed path; the seats, tickets and vouchers go in args, which become the JSON body.
     */
    @Override
    public String getPath(Object args) {
        return "orders/tickets";
    }

    @Override
    public Type getResponseType() {
        return AddTicketsResponse.class;
    }

    /**
     * Sent through the purchases client.
     */
    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
