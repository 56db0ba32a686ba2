package com.torvelor.events;

/**
 * The position of the departamento picked in its list.
 */
public class DepartamentoSelectedEvent {
    private final int mPosition;

    public DepartamentoSelectedEvent(int position) {
        // A list index, not an id; it goes stale if the list changes.
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
