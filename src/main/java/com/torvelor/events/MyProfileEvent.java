package com.torvelor.events;

/**
 * A profile row was tapped: 2 benefits, 3 purchases, 4 a purchase (at the position), 5 premium,
 * 6 vouchers.
 */
public class MyProfileEvent {
    private final int mTypeEvent;
    /**
     * Not final and not set by the constructor; it stays 0 unless setPosition runs first.
     */
    private int mPosition;

    public MyProfileEvent(int typeEvent) {
        mTypeEvent = typeEvent;
    }

    public int getTypeEvent() {
        return mTypeEvent;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
