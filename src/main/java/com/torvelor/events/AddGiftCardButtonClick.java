package com.torvelor.events;

/**
 * A gift card code was typed.
 */
public class AddGiftCardButtonClick {
    private final String mGiftcardId;

    public AddGiftCardButtonClick(String giftcardId) {
        // The code as typed; nothing here trims or validates it.
        mGiftcardId = giftcardId;
    }

    public String getGiftcardId() {
        return mGiftcardId;
    }
}
