/*
 * Requests one cinema under "cinemas/" and parses it as MoviesCinemaObject.
 */
package com.torvelor.network.binders;

import com.torvelor.network.models.movieinfo.MoviesCinemaObject;

import java.lang.reflect.Type;

/**
 * GET one cinema; args: the cinema id.
 */
public class GETCinemaInfoBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        // Concatenation accepts an id of any type, so 15 gives "cinemas/15". The value is not
        // escaped.
        return "cinemas/" + args;
    }

    @Override
    public Type getResponseType() {
        return MoviesCinemaObject.class;
    }
}
