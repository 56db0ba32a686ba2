package com.torvelor.events;

/**
 * A backend call failed; the code is the failure id (-1 message, -2 credentials).
 */
public class APIErrorEvent {
    private final int mErrorCode;
    private final Throwable mError;
    private final String mClassName;

    /**
     * className is the simple name of the posting model's runtime class.
     */
    public APIErrorEvent(int errorCode, Throwable error, String className) {
        mErrorCode = errorCode;
        mError = error;
        mClassName = className;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public Throwable getError() {
        return mError;
    }

    public String getClassName() {
        return mClassName;
    }
}
