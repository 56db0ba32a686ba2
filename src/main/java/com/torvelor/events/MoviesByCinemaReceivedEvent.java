/*
 * Hands the received billboard of one cinema, as a ListMovieDetailInfo, to listeners; the object
 * is passed by reference, not copied.
 */
package com.torvelor.events;

import com.torvelor.network.models.movieinfo.ListMovieDetailInfo;

/**
 * The billboard of a cinema arrived.
 */
public class MoviesByCinemaReceivedEvent {
    private final ListMovieDetailInfo mMovies;

    public MoviesByCinemaReceivedEvent(ListMovieDetailInfo movies) {
        mMovies = movies;
    }

    public ListMovieDetailInfo getMovies() {
        return mMovies;
    }
}
