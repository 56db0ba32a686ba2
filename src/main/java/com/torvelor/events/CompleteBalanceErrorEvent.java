package com.torvelor.events;

/**
 * The gift card balance could not be read (303: invalid code).
 */
public class CompleteBalanceErrorEvent {
    private final int mResult;

    /**
     * A raw result code; only 303 has a meaning stated here.
     */
    public CompleteBalanceErrorEvent(int result) {
        mResult = result;
    }

    public int getResult() {
        return mResult;
    }
}
