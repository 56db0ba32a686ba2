package com.torvelor.network.binders;

import android.net.Uri;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * GET the seat plan of a session: its screen name and its rows of seats, the seats held by other orders
 * and those already sold marked as such; args: {cinemaId, sessionId, userSessionId}.
 */
public class GETSeatPlanBinder extends RequestBinder {

    /**
     * Needs three strings, and only the session id is escaped.
     */
    @Override
    public String getPath(Object args) {
        String[] ids = (String[]) args;
        return "cinemas/" + ids[0] + "/sessions/" + ids[1] + "/seatplan?userSessionId=" + Uri.encode(ids[2]);
    }

    /**
     * Read as a raw JsonObject; the listener does its own mapping.
     */
    @Override
    public Type getResponseType() {
        return JsonObject.class;
    }
}
