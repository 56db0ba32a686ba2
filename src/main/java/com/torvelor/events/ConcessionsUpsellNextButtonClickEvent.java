package com.torvelor.events;

/**
 * The upsell offer was accepted, tagged with its sender.
 */
public class ConcessionsUpsellNextButtonClickEvent {
    private final String mClassName;

    public ConcessionsUpsellNextButtonClickEvent(String className) {
        // Tagged so subscribers can tell which screen posted it.
        mClassName = className;
    }

    public String getClassName() {
        return mClassName;
    }
}
