/*
 * Immutable payload sent when a single choice filter option is picked: the chosen filter data, its
 * position in the list, the filter type and the sender's class name.
 */
package com.torvelor.events;

import com.torvelor.network.models.FilterData;

/**
 * A single choice filter option was picked.
 */
public class FilterEvent {
    private final FilterData mData;
    private final int mPosition;
    private final int mFilterType;
    private final String mCallingClassName;

    /**
     * The filter type comes before the position here, unlike the field order; both are ints, so a
     * swapped call still compiles.
     */
    public FilterEvent(FilterData data, int filterType, int position, String callingClassName) {
        mData = data;
        mPosition = position;
        mFilterType = filterType;
        mCallingClassName = callingClassName;
    }

    public FilterData getData() {
        return mData;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getFilterType() {
        return mFilterType;
    }

    public String getCallingClassName() {
        return mCallingClassName;
    }
}
