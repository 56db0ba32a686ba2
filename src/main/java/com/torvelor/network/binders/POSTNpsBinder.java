package com.torvelor.network.binders;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Sends the customer's NPS score and comment for a booking.
 */
public class POSTNpsBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        return "nps";
    }

    /**
     * Any JSON object is accepted as the answer; nothing typed is read.
     */
    @Override
    public Type getResponseType() {
        return JsonObject.class;
    }
}
