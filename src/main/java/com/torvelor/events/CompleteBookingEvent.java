package com.torvelor.events;

/**
 * A booking could not be completed; the code names the service message.
 */
public class CompleteBookingEvent {
    private final String mCode;

    /**
     * A code string, not display text; the subscriber maps it to a message.
     */
    public CompleteBookingEvent(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
