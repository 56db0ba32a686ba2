package com.torvelor.network.binders;

import com.torvelor.network.models.bootstrap.BootStrapData;

import java.lang.reflect.Type;

/**
 * GET the app's bootstrap data (home ads, announcements, terms and conditions URLs).
 */
public class GETBootStrapDataBinder extends RequestBinder {

    /**
     * Fixed path; args are unused, so callers may pass none.
     */
    @Override
    public String getPath(Object args) {
        return "bootstrap";
    }

    @Override
    public Type getResponseType() {
        return BootStrapData.class;
    }
}
