package com.torvelor.events;

/**
 * The password recovery was asked for from the named origin.
 */
public class GoRecoverPasswordEvent {
    /**
     * Free-form tag of the asking screen; nothing checks it.
     */
    private final String mOrigin;

    public GoRecoverPasswordEvent(String origin) {
        mOrigin = origin;
    }

    public String getOrigin() {
        return mOrigin;
    }
}
