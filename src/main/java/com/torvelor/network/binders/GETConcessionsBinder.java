/*
 * Requests a cinema's concession tabs for a session id and a prime flag, parsed as a list of
 * ExpandableConcessionTabs.
 */
package com.torvelor.network.binders;

import android.net.Uri;

import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * GET the concessions catalogue of a cinema, in tabs; args: {cinemaId, userSessionId, "true"|"false"
 * (prime)}.
 */
public class GETConcessionsBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        String[] ids = (String[]) args;
        // Needs an array of three Strings. For example, {"12", "s 9", "true"} gives
        // "cinemas/12/concessions?userSessionId=s%209&prime=true", with only the session id
        // escaped.
        return "cinemas/" + ids[0] + "/concessions?userSessionId=" + Uri.encode(ids[1]) + "&prime=" + ids[2];
    }

    @Override
    public Type getResponseType() {
        // The anonymous TypeToken subclass keeps the list's element type, which ArrayList.class
        // would lose to erasure.
        return new TypeToken<ArrayList<ExpandableConcessionTabs>>() {
        }.getType();
    }
}
