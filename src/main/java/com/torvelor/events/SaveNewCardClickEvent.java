/*
 * Carries what was typed into the new card form, every field as a raw string, together with the
 * option picked; nothing is parsed or validated here, so any format check must happen before or
 * after this event.
 */
package com.torvelor.events;

/**
 * The new card form was sent; option 2 saves the card, 3 does not.
 */
public class SaveNewCardClickEvent {
    private final String mNationalId;
    private final String mOwner;
    private final String mDocument;
    private final String mCardNumber;
    private final String mExpiration;
    private final String mCvv;
    /**
     * Values other than 2 and 3 are not rejected here.
     */
    private final int mOption;

    /**
     * Six of the seven arguments are strings, in the order nationalId, owner, document,
     * cardNumber, expiration, cvv; two swapped strings still compile, so every call must keep this
     * order.
     */
    public SaveNewCardClickEvent(String nationalId, String owner, String document, String cardNumber, String expiration, String cvv, int option) {
        mNationalId = nationalId;
        mOwner = owner;
        mDocument = document;
        mCardNumber = cardNumber;
        mExpiration = expiration;
        mCvv = cvv;
        mOption = option;
    }

    public String getNationalId() {
        return mNationalId;
    }

    public String getOwner() {
        return mOwner;
    }

    public String getDocument() {
        return mDocument;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getExpiration() {
        return mExpiration;
    }

    public String getCvv() {
        return mCvv;
    }

    public int getOption() {
        return mOption;
    }
}
