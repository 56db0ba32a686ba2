package com.torvelor.events;

/**
 * The user session id to sign the member in with.
 */
public class UserSessionIdLoginReceivedEvent {
    /**
     * Session id as a plain string, stored unchecked; it may be null.
     */
    private final String mUserSessionId;

    public UserSessionIdLoginReceivedEvent(String userSessionId) {
        mUserSessionId = userSessionId;
    }

    public String getUserSessionId() {
        return mUserSessionId;
    }
}
