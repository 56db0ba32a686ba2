/*
 * Carries a newly received user session as a UserSessionId model object, held by reference; for a
 * plain string id see UpdateUserSessionIdEvent.
 */
package com.torvelor.events;

import com.torvelor.network.models.usersessionid.UserSessionId;

/**
 * A new user session id.
 */
public class UserSessionIdReceivedEvent {
    private final UserSessionId mUserSessionId;

    public UserSessionIdReceivedEvent(UserSessionId userSessionId) {
        mUserSessionId = userSessionId;
    }

    public UserSessionId getUserSessionId() {
        return mUserSessionId;
    }
}
