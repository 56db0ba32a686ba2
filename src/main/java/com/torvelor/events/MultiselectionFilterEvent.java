package com.torvelor.events;

/**
 * The multiple choice filter of the given type was applied.
 */
public class MultiselectionFilterEvent {
    /**
     * Only the type and sender travel; the chosen options themselves are not part of the event.
     */
    private final int mFilterType;
    private final String mCallingClassName;

    public MultiselectionFilterEvent(int filterType, String callingClassName) {
        mFilterType = filterType;
        mCallingClassName = callingClassName;
    }

    public int getFilterType() {
        return mFilterType;
    }

    public String getCallingClassName() {
        return mCallingClassName;
    }
}
