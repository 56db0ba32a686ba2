package com.torvelor.events;

/**
 * A tap to report to analytics, named by its label.
 */
public class AnalyticsClickEvent {
    private final String mLabelEvent;

    public AnalyticsClickEvent(String labelEvent) {
        // The label is passed as given and is not checked against a known set.
        mLabelEvent = labelEvent;
    }

    public String getLabelEvent() {
        return mLabelEvent;
    }
}
