package com.torvelor.events;

/**
 * The number of upsell items picked.
 */
public class CountItemsUpsellEvent {
    private final int mCount;

    public CountItemsUpsellEvent(int count) {
        // The current count, not an increment; zero means none picked.
        mCount = count;
    }

    public int getCount() {
        return mCount;
    }
}
