package com.torvelor.events;

/**
 * The points the member has for the purchase.
 */
public class AccumulatedPointsReceivedEvent {
    /**
     * A float, so fractional points pass through unrounded.
     */
    private final float mPoints;

    public AccumulatedPointsReceivedEvent(float points) {
        mPoints = points;
    }

    public float getPoints() {
        return mPoints;
    }
}
