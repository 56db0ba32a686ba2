package com.torvelor.events;

/**
 * A profile action: 0 data saved, 1 failed, 2 save the data, 3 change the password, 4-6 UBIGEO lists loaded.
 */
public class MyProfileInfoEvent {
    /**
     * Codes are plain ints with no range check, so unknown values pass through.
     */
    private final int mTypeEvent;

    public MyProfileInfoEvent(int typeEvent) {
        mTypeEvent = typeEvent;
    }

    public int getTypeEvent() {
        return mTypeEvent;
    }
}
