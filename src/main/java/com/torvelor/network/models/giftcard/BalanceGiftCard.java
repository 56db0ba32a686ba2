package com.torvelor.network.models.giftcard;

/**
 * Balance of a gift card, in cents (sent as text).
 */
public class BalanceGiftCard {

    /**
     * Kept as text; callers parse it to a number before doing any arithmetic.
     */
    private String balanceInCents;

    public String getBalanceInCents() {
        return balanceInCents;
    }
}
