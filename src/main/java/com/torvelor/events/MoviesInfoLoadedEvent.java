/*
 * Delivers the loaded billboard as a ListMovieCacheInfo; the getter returns the same object the
 * constructor received.
 */
package com.torvelor.events;

import com.torvelor.network.models.movieinfo.ListMovieCacheInfo;

/**
 * The billboard arrived.
 */
public class MoviesInfoLoadedEvent {
    private final ListMovieCacheInfo mMovies;

    public MoviesInfoLoadedEvent(ListMovieCacheInfo movies) {
        mMovies = movies;
    }

    public ListMovieCacheInfo getMovies() {
        return mMovies;
    }
}
