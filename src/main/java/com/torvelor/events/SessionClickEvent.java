/*
 * Passes the tapped session's SessionDetailInfo to listeners; it is held by reference and cannot
 * be replaced after construction.
 */
package com.torvelor.events;

import com.torvelor.network.models.movieinfo.SessionDetailInfo;

/**
 * A session was tapped.
 */
public class SessionClickEvent {
    private final SessionDetailInfo mSession;

    public SessionClickEvent(SessionDetailInfo session) {
        mSession = session;
    }

    public SessionDetailInfo getSession() {
        return mSession;
    }
}
