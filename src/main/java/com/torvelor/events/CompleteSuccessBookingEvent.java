/*
 * Carries the complete-order response of a finished booking; it shares that response type with
 * CompleteOrderEvent but is its own event type, so subscribers can tell the two apart.
 */
package com.torvelor.events;

import com.torvelor.network.models.responses.CompleteOrderResponse;

/**
 * A booking was completed.
 */
public class CompleteSuccessBookingEvent {
    private final CompleteOrderResponse mCompleteOrderResponse;

    public CompleteSuccessBookingEvent(CompleteOrderResponse completeOrderResponse) {
        mCompleteOrderResponse = completeOrderResponse;
    }

    public CompleteOrderResponse getCompleteOrderResponse() {
        return mCompleteOrderResponse;
    }
}
