package com.torvelor.network.models.giftcard;

/**
 * Query of the gift-card balance request.
 */
public class BalanceGiftCardArg {

    /**
     * The gift card whose balance is asked for.
     */
    private String giftcardId;

    public BalanceGiftCardArg(String giftcardId) {
        this.giftcardId = giftcardId;
    }

    public String getGiftcardId() {
        return giftcardId;
    }
}
