package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.EncResponseArgsSecure;

import java.lang.reflect.Type;

/**
 * Turns the order into an unpaid booking (CONADIS tickets, or the booking offered when a payment
 * cannot go through): EncInfoArgsSecure with the encrypted CompleteBookingArgs; encrypted answer.
 */
public class POSTCompleteBookingBinder extends RequestBinder {

    /**
     * args should be the EncInfoArgsSecure wrapper, not the plain CompleteBookingArgs, which would
     * go out as readable JSON.
     */
    @Override
    public String getPath(Object args) {
        return "orders/booking";
    }

    /**
     * The answer is read only into the wrapper type; its content reaches the listener as the
     * backend encrypted it.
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
