package com.torvelor.network.models.args;

/**
 * Body of the cancel-order request: frees the seats and products held for the purchase session.
 */
public class CancelOrderArgs {

    private String userSessionId;
    /**
     * A primitive, so it always has a value: false unless the caller passes true.
     */
    private boolean isPrime;

    public CancelOrderArgs(String userSessionId, boolean isPrime) {
        this.userSessionId = userSessionId;
        this.isPrime = isPrime;
    }
}
