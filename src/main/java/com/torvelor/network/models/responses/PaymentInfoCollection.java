package com.torvelor.network.models.responses;

/**
 * One payment of a completed order: card type and amount charged in cents.
 */
public class PaymentInfoCollection {

    private String cardType;
    private int paymentValueCents;

    public String getCardType() {
        return cardType;
    }

    /**
     * Cents: 2500 means 25.00.
     */
    public int getPaymentValueCents() {
        return paymentValueCents;
    }
}
