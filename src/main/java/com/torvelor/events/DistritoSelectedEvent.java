package com.torvelor.events;

/**
 * The position of the distrito picked in its list.
 */
public class DistritoSelectedEvent {
    private final int mPosition;

    public DistritoSelectedEvent(int position) {
        // A list index, not an id; it goes stale if the list changes.
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
