package com.torvelor.events;

/**
 * Back of the purchase, to the given step.
 */
public class PreviousButtonClickEvent {
    /**
     * Step number to return to; no range is checked here.
     */
    private final int mPreviousStep;

    public PreviousButtonClickEvent(int previousStep) {
        mPreviousStep = previousStep;
    }

    public int getPreviousStep() {
        return mPreviousStep;
    }
}
