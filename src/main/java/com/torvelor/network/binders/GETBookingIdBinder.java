/*
 * Requests one booking through the purchases client and parses the answer as BookingIdResponse.
 */
package com.torvelor.network.binders;

import android.net.Uri;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.bookingid.BookingIdResponse;

import java.lang.reflect.Type;

/**
 * GET a booking by its id; args: the booking id.
 */
public class GETBookingIdBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        // args must be a String. Encoding keeps an id containing "/" or spaces in one segment; for
        // example, "A/7" gives "bookings/A%2F7".
        return "bookings/" + Uri.encode((String) args);
    }

    @Override
    public Type getResponseType() {
        return BookingIdResponse.class;
    }

    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
