package com.torvelor.network.models.responses;

/**
 * The backend's answer to adding tickets to the order: result 0 and the updated order, or the
 * result code and a description of why the tickets were refused.
 */
public class AddTicketsResponse {

    private int result;
    private String errorDescription;
    private OrderResponse order;

    /**
     * Read order only when this is 0. Otherwise errorDescription gives the reason the tickets were
     * refused.
     */
    public int getResult() {
        return result;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public OrderResponse getOrder() {
        return order;
    }
}
