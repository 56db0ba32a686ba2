package com.torvelor.network.models.completeorderv2;

/**
 * How a Yape order is paid: the provider that charges it and the approval code from the Yape app.
 */
public class PaymentDetails {

    private String provider;
    private String yapeCode;

    /**
     * yapeCode is the code the user reads from the Yape app for this payment; provider names who
     * charges it.
     */
    public PaymentDetails(String provider, String yapeCode) {
        this.provider = provider;
        this.yapeCode = yapeCode;
    }
}
