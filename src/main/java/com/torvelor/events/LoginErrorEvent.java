package com.torvelor.events;

/**
 * The sign-in failed; the code is the backend's result (Constants.CODE_INVALID_CREDENTIALS for a
 * wrong login or password). Only the login screen takes it, not the purchase behind it.
 */
public class LoginErrorEvent {
    private final int mErrorCode;
    private final Throwable mError;

    /**
     * Both values are stored as given and neither is checked, so the error may be null.
     */
    public LoginErrorEvent(int errorCode, Throwable error) {
        mErrorCode = errorCode;
        mError = error;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public Throwable getError() {
        return mError;
    }
}
