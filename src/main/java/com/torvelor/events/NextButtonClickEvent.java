package com.torvelor.events;

/**
 * Next of the ticket purchase, tagged with its sender.
 */
public class NextButtonClickEvent {
    /**
     * Sender's class name, stored as given to tell posters apart.
     */
    private final String mClassName;

    public NextButtonClickEvent(String className) {
        mClassName = className;
    }

    public String getClassName() {
        return mClassName;
    }
}
