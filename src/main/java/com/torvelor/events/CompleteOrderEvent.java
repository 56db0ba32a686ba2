/*
 * Carries the backend response of a completed order to subscribers; the same response type also
 * travels in CompleteOrderAgoraEvent and CompleteSuccessBookingEvent.
 */
package com.torvelor.events;

import com.torvelor.network.models.responses.CompleteOrderResponse;

/**
 * An order was completed.
 */
public class CompleteOrderEvent {
    private final CompleteOrderResponse mCompleteOrderResponse;

    public CompleteOrderEvent(CompleteOrderResponse completeOrderResponse) {
        mCompleteOrderResponse = completeOrderResponse;
    }

    public CompleteOrderResponse getCompleteOrderResponse() {
        return mCompleteOrderResponse;
    }
}
