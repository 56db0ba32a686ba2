package com.torvelor.network.models.completeorder;

/**
 * A PayU transaction: order, payer and card, or a saved card's token. A zero-amount order carries
 * only the payer.
 */
public class Transaction {

    private Order order;
    private Payer payer;
    private CreditCard creditCard;
    private String creditCardTokenId;
    private String paymentMethod;
    /**
     * Stays null until generateDeviceSessionID is called.
     */
    private String deviceSessionId;

    /**
     * For a new card, or with only the payer and the rest null. creditCardTokenId and
     * paymentMethod stay null.
     */
    public Transaction(Order order, Payer payer, CreditCard creditCard) {
        this.order = order;
        this.payer = payer;
        this.creditCard = creditCard;
    }

    /**
     * Chains to the three-argument constructor, so order, payer and card are set the same way in
     * both forms.
     */
    public Transaction(Order order, Payer payer, CreditCard creditCard, String creditCardTokenId, String paymentMethod) {
        this(order, payer, creditCard);
        this.creditCardTokenId = creditCardTokenId;
        this.paymentMethod = paymentMethod;
    }

    /**
     * The device data of the anti-fraud check is collected under the purchase session id (see
     * initializeJalvafen), so that id is the device session of the transaction.
     */
    public void generateDeviceSessionID(String userSessionId) {
        this.deviceSessionId = userSessionId;
    }
}
