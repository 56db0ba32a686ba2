/*
 * Carries a gift card's balance object to bus subscribers; the field is final, so each event holds
 * one balance.
 */
package com.torvelor.events;

import com.torvelor.network.models.giftcard.BalanceGiftCard;

/**
 * The balance of a gift card arrived.
 */
public class BalanceGiftcardResponseEvent {
    private final BalanceGiftCard mBalanceGiftCard;

    public BalanceGiftcardResponseEvent(BalanceGiftCard balanceGiftCard) {
        mBalanceGiftCard = balanceGiftCard;
    }

    public BalanceGiftCard getBalanceGiftCard() {
        return mBalanceGiftCard;
    }
}
