package com.torvelor.events;

/**
 * The position of the provincia picked in its list.
 */
public class ProvinciaSelectedEvent {
    /**
     * List index as given; no bounds check is made here.
     */
    private final int mPosition;

    public ProvinciaSelectedEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
