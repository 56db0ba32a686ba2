/*
 * Maps the home-banners endpoint to a fixed path, ignoring args, and reads the answer through the
 * default client as a Gson-typed ArrayList of Highlight.
 */
package com.torvelor.network.binders;

import com.google.gson.reflect.TypeToken;
import com.torvelor.network.models.highlights.Highlight;

import java.util.ArrayList;
import java.lang.reflect.Type;

/**
 * GET the home banners.
 */
public class GETHighlightsBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        return "highlights";
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<ArrayList<Highlight>>() {
        }.getType();
    }
}
