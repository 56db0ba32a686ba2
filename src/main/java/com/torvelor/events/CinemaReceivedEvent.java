package com.torvelor.events;

import com.torvelor.network.models.movieinfo.MoviesCinemaObject;

/**
 * Cinema data arrived: the header text of the purchase, or the cinema of the cinema detail.
 */
public class CinemaReceivedEvent {
    private String mData;
    private MoviesCinemaObject mCinema;

    /**
     * Purchase header form: getCinema returns null. Only one field is ever set.
     */
    public CinemaReceivedEvent(String data) {
        mData = data;
    }

    /**
     * Cinema detail form: getData returns null.
     */
    public CinemaReceivedEvent(MoviesCinemaObject cinema) {
        mCinema = cinema;
    }

    public String getData() {
        return mData;
    }

    public MoviesCinemaObject getCinema() {
        return mCinema;
    }
}
