package com.torvelor.network.models.giftcard;

/**
 * Body of the request that charges an amount (cents) to a gift card for a transaction.
 */
public class ConsumeGiftCardArg {

    private String giftcardId;
    private String transactionId;
    private String merchantCode;
    /**
     * Cents, e.g. 2500 charges 25.00 to the card.
     */
    private int amount;

    /**
     * transactionId ties the charge to the purchase it pays for.
     */
    public ConsumeGiftCardArg(String giftcardId, String transactionId, String merchantCode, int amount) {
        this.giftcardId = giftcardId;
        this.transactionId = transactionId;
        this.merchantCode = merchantCode;
        this.amount = amount;
    }
}
