package com.torvelor.events;

import com.torvelor.network.models.responses.OrderResponse;

/**
 * The order changed (null when there is none).
 */
public class UpdateOrderEvent {
    /**
     * Null means no order; readers must check before using getOrder.
     */
    private final OrderResponse mOrder;

    public UpdateOrderEvent(OrderResponse order) {
        mOrder = order;
    }

    public OrderResponse getOrder() {
        return mOrder;
    }
}
