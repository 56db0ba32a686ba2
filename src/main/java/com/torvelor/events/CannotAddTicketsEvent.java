package com.torvelor.events;

import com.torvelor.network.models.responses.AddTicketsResponse;

/**
 * The backend refused the ticket selection; result is its result code.
 */
public class CannotAddTicketsEvent {
    private final int mResult;
    private final AddTicketsResponse mResponse;

    /**
     * The code and the response are stored separately; nothing here checks that they agree.
     */
    public CannotAddTicketsEvent(int result, AddTicketsResponse response) {
        mResult = result;
        mResponse = response;
    }

    public int getResult() {
        return mResult;
    }

    public AddTicketsResponse getResponse() {
        return mResponse;
    }
}
