/*
 * Carries one picked card expiry in two forms, the text shown to the user and the text to send,
 * both fixed at construction.
 */
package com.torvelor.events;

/**
 * The card expiry picked, as shown and as sent.
 */
public class ExpirationSelectedEvent {
    private final String mExpiration;
    private final String mExpirationFormat;

    public ExpirationSelectedEvent(String expiration, String expirationFormat) {
        mExpiration = expiration;
        mExpirationFormat = expirationFormat;
    }

    public String getExpiration() {
        return mExpiration;
    }

    /**
     * The getter keeps the m-prefix, so callers must use getmExpirationFormat.
     */
    public String getmExpirationFormat() {
        return mExpirationFormat;
    }
}
