/*
 * Carries the id of the started Agora payment, fixed at construction, to bus subscribers.
 */
package com.torvelor.events;

/**
 * An Agora payment was started.
 */
public class AgoraPayStepsEvent {
    private final String mPaymentId;

    public AgoraPayStepsEvent(String paymentId) {
        mPaymentId = paymentId;
    }

    public String getPaymentId() {
        return mPaymentId;
    }
}
