package com.torvelor.events;

/**
 * A backend call of the named model timed out.
 */
public class APITimeOutEvent {
    private final String mClassName;

    /**
     * A simple name only, so two models sharing one name can't be told apart.
     */
    public APITimeOutEvent(String className) {
        mClassName = className;
    }

    public String getClassName() {
        return mClassName;
    }
}
