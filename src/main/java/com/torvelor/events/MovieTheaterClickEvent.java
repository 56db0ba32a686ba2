/*
 * Carries the tapped cinema and, optionally, a format string for the filter item name; both are
 * fixed once the event is built.
 */
package com.torvelor.events;

import com.torvelor.network.models.movieinfo.MoviesCinemaObject;

/**
 * A cinema was tapped.
 */
public class MovieTheaterClickEvent {
    private MoviesCinemaObject mMovieTheater;
    private String mFilterItemNameFormat;

    /**
     * Leaves mFilterItemNameFormat null, so a reader must handle a missing format.
     */
    public MovieTheaterClickEvent(MoviesCinemaObject movieTheater) {
        mMovieTheater = movieTheater;
    }

    /**
     * Form used when the sender also has a name format to pass along with the cinema.
     */
    public MovieTheaterClickEvent(MoviesCinemaObject movieTheater, String filterItemNameFormat) {
        mMovieTheater = movieTheater;
        mFilterItemNameFormat = filterItemNameFormat;
    }

    public MoviesCinemaObject getMovieTheater() {
        return mMovieTheater;
    }

    public String getFilterItemNameFormat() {
        return mFilterItemNameFormat;
    }
}
