package com.torvelor.network.binders;

import java.lang.reflect.Type;

/**
 * GET the e-mail domains offered while an address is typed.
 */
public class GETMailSuggestionsBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        return "mailsuggestions";
    }

    /**
     * An array class carries its element type, so no TypeToken is needed.
     */
    @Override
    public Type getResponseType() {
        return String[].class;
    }
}
