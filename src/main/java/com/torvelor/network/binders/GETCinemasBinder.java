/*
 * Requests the full cinema list, parsed as ListCinema.
 */
package com.torvelor.network.binders;

import com.torvelor.network.models.movieinfo.ListCinema;

import java.lang.reflect.Type;

/**
 * GET the cinemas.
 */
public class GETCinemasBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        // args is ignored here, so either buildGET form works.
        return "cinemas";
    }

    @Override
    public Type getResponseType() {
        return ListCinema.class;
    }
}
