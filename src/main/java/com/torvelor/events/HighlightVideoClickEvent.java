package com.torvelor.events;

/**
 * The trailer of a movie highlight was asked for.
 */
public class HighlightVideoClickEvent {
    private final String mMovieId;
    /**
     * Sender's class name, stored as given so listeners can tell posters apart.
     */
    private final String mCallingClass;

    public HighlightVideoClickEvent(String movieId, String callingClass) {
        mMovieId = movieId;
        mCallingClass = callingClass;
    }

    public String getMovieId() {
        return mMovieId;
    }

    public String getCallingClass() {
        return mCallingClass;
    }
}
