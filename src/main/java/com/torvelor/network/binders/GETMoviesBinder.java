package com.torvelor.network.binders;

import com.torvelor.network.models.movieinfo.ListMovieCacheInfo;

import java.lang.reflect.Type;

/**
 * GET the billboard: every movie with its cinemas and their sessions of the coming days.
 */
public class GETMoviesBinder extends RequestBinder {

    /**
     * Fixed path; args ignored. The whole billboard comes in one response.
     */
    @Override
    public String getPath(Object args) {
        return "movies";
    }

    @Override
    public Type getResponseType() {
        return ListMovieCacheInfo.class;
    }
}
