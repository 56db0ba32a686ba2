/*
 * Carries a user session id as a plain string, unlike UserSessionIdReceivedEvent, which wraps a
 * UserSessionId object.
 */
package com.torvelor.events;

/**
 * A new user session id.
 */
public class UpdateUserSessionIdEvent {
    private final String mUserSessionId;

    public UpdateUserSessionIdEvent(String userSessionId) {
        mUserSessionId = userSessionId;
    }

    public String getUserSessionId() {
        return mUserSessionId;
    }
}
