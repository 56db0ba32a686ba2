/*
 * Carries the loaded cinema list to subscribers; the final reference is set once at construction.
 */
package com.torvelor.events;

import com.torvelor.network.models.movieinfo.ListCinema;

/**
 * The cinemas arrived.
 */
public class CinemasInfoLoadedEvent {
    private final ListCinema mCines;

    public CinemasInfoLoadedEvent(ListCinema cines) {
        mCines = cines;
    }

    public ListCinema getCines() {
        return mCines;
    }
}
