package com.torvelor.network.binders;

import com.torvelor.network.models.movieinfo.MovieObjectInfo;

import java.lang.reflect.Type;

/**
 * GET one movie with its cinemas and sessions; args: the movie id.
 */
public class GETMovieDetailBinder extends RequestBinder {

    /**
     * args are joined with toString: 42 gives "movies/42", and null gives "movies/null".
     */
    @Override
    public String getPath(Object args) {
        return "movies/" + args;
    }

    @Override
    public Type getResponseType() {
        return MovieObjectInfo.class;
    }
}
