package com.torvelor.network.binders;

import com.torvelor.network.models.movieinfo.ListMovieDetailInfo;

import java.lang.reflect.Type;

/**
 * GET the billboard of one cinema; args: the cinema id.
 */
public class GETMoviesByCinemaBinder extends RequestBinder {

    /**
     * The cinema id is inserted without escaping: 7 gives "cinemas/7/movies".
     */
    @Override
    public String getPath(Object args) {
        return "cinemas/" + args + "/movies";
    }

    @Override
    public Type getResponseType() {
        return ListMovieDetailInfo.class;
    }
}
