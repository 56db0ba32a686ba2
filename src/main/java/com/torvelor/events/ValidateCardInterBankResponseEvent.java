package com.torvelor.events;

import com.torvelor.network.models.PromotionCardInterBank;

/**
 * Result of the Interbank card check: type 0 valid (with its promotion), otherwise the message says why not.
 */
public class ValidateCardInterBankResponseEvent {
    private final int mType;
    private final String mMessage;
    /**
     * Expected only with type 0; for other types it may be null while the message explains why.
     */
    private final PromotionCardInterBank mPromotionCardInterBank;

    /**
     * Nothing here ties type, message and promotion together; the poster must keep them
     * consistent.
     */
    public ValidateCardInterBankResponseEvent(int type, String message, PromotionCardInterBank promotionCardInterBank) {
        mType = type;
        mMessage = message;
        mPromotionCardInterBank = promotionCardInterBank;
    }

    public int getType() {
        return mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public PromotionCardInterBank getPromotionCardInterBank() {
        return mPromotionCardInterBank;
    }
}
