package com.torvelor.events;

/**
 * Next of the candy purchase, tagged with its sender.
 */
public class ConcessionsNextButtonClickEvent {
    private final String mClassName;

    public ConcessionsNextButtonClickEvent(String className) {
        // Tagged so subscribers can tell which screen posted it.
        mClassName = className;
    }

    public String getClassName() {
        return mClassName;
    }
}
