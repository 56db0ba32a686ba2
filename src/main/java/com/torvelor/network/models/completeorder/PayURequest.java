package com.torvelor.network.models.completeorder;

/**
 * The PayU part of a complete-order request.
 */
public class PayURequest {

    private Transaction transaction;

    /**
     * Only wraps the transaction; all payment data lives there.
     */
    public PayURequest(Transaction transaction) {
        this.transaction = transaction;
    }
}
