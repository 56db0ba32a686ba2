/*
 * Carries one app rating: the score, the free comment, and the booking and cinema ids it belongs
 * to. All values are kept as passed; no range check is made on the score.
 */
package com.torvelor.events;

/**
 * The app rating was sent.
 */
public class NpsNextButtonClickEvent {
    private final String mComment;
    private final int mValue;
    private final String mBookingId;
    private final String mCinemaId;

    /**
     * The two id strings share a type, so swapping bookingId and cinemaId compiles unnoticed.
     */
    public NpsNextButtonClickEvent(String comment, int value, String bookingId, String cinemaId) {
        mComment = comment;
        mValue = value;
        mBookingId = bookingId;
        mCinemaId = cinemaId;
    }

    public String getComment() {
        return mComment;
    }

    public int getValue() {
        return mValue;
    }

    public String getBookingId() {
        return mBookingId;
    }

    public String getCinemaId() {
        return mCinemaId;
    }
}
