/*
 * Wraps the received mail domain suggestions; the getter returns the same array it was given, so
 * any edit through it reaches every holder.
 */
package com.torvelor.events;

/**
 * The mail domains to suggest arrived.
 */
public class MailSuggestionReceivedEvent {
    private final String[] mSuggestions;

    public MailSuggestionReceivedEvent(String[] suggestions) {
        mSuggestions = suggestions;
    }

    public String[] getSuggestions() {
        return mSuggestions;
    }
}
