/*
 * Carries the picked payment method as an int code, stored without any range check.
 */
package com.torvelor.events;

/**
 * The payment method picked.
 */
public class SelectTypePayEvent {
    private final int mType;

    public SelectTypePayEvent(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
