/*
 * Carries a member registration result to subscribers as a fixed pair: an id that separates an
 * answer from a failure, and the registration response, both set once in the constructor.
 */
package com.torvelor.events;

import com.torvelor.network.models.responses.CreateMemberResponse;

/**
 * Result of a member registration: id 0 answer, 1 failure.
 */
public class CreateMemberEvent {
    private final int mIdEvent;
    private final CreateMemberResponse mResponse;

    public CreateMemberEvent(int idEvent, CreateMemberResponse response) {
        mIdEvent = idEvent;
        mResponse = response;
    }

    public int getIdEvent() {
        return mIdEvent;
    }

    public CreateMemberResponse getResponse() {
        return mResponse;
    }
}
