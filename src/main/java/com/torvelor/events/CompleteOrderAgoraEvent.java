/*
 * Carries the complete-order response of an order paid with Agora; because it is a separate type
 * from CompleteOrderEvent, it reaches only subscribers of this type.
 */
package com.torvelor.events;

import com.torvelor.network.models.responses.CompleteOrderResponse;

/**
 * An order paid with Agora was completed.
 */
public class CompleteOrderAgoraEvent {
    private final CompleteOrderResponse mCompleteOrderResponse;

    public CompleteOrderAgoraEvent(CompleteOrderResponse completeOrderResponse) {
        mCompleteOrderResponse = completeOrderResponse;
    }

    public CompleteOrderResponse getCompleteOrderResponse() {
        return mCompleteOrderResponse;
    }
}
