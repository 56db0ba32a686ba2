package com.torvelor.events;

/**
 * The purchase must go back to the given step.
 */
public class GoToPreviousStepEvent {
    /**
     * Holds a step number despite the name, read by getPreviousEvent.
     */
    private final int mPreviousEvent;

    public GoToPreviousStepEvent(int previousEvent) {
        mPreviousEvent = previousEvent;
    }

    public int getPreviousEvent() {
        return mPreviousEvent;
    }
}
