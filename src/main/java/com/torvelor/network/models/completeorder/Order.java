package com.torvelor.network.models.completeorder;

/**
 * The order part of a PayU transaction.
 */
public class Order {

    private Buyer buyer;

    /**
     * Holds only the buyer; the payer goes separately in the Transaction.
     */
    public Order(Buyer buyer) {
        this.buyer = buyer;
    }
}
