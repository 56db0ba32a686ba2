/*
 * Builds the tickets path from three ids, and the answer is read as an ArrayList of Ticket through
 * the default client.
 */
package com.torvelor.network.binders;

import android.net.Uri;

import com.torvelor.network.models.tickets.Ticket;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * GET the ticket types sold for a session; args: {cinemaId, sessionId, userSessionId}.
 */
public class GETTicketsBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        String[] ids = (String[]) args;
        // Only ids[2] is URL-encoded ("a b" becomes "a%20b"); args that are not a String[] of
        // three or more entries throw on the cast or the index.
        return "cinemas/" + ids[0] + "/sessions/" + ids[1] + "/tickets?userSessionId=" + Uri.encode(ids[2]);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<ArrayList<Ticket>>() {
        }.getType();
    }
}
