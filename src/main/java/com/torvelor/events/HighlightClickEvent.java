/*
 * Holds the tapped highlight's movie id and a conditional flag; there are no setters, so both keep
 * their constructor values.
 */
package com.torvelor.events;

/**
 * A movie highlight was tapped.
 */
public class HighlightClickEvent {
    private String mMovieId;
    private boolean mConditional;

    /**
     * The one-argument form leaves mConditional at false, the default for a boolean field.
     */
    public HighlightClickEvent(String movieId) {
        mMovieId = movieId;
    }

    public HighlightClickEvent(String movieId, boolean conditional) {
        mMovieId = movieId;
        mConditional = conditional;
    }

    public String getMovieId() {
        return mMovieId;
    }

    public boolean isConditional() {
        return mConditional;
    }
}
