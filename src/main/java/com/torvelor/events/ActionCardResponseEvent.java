package com.torvelor.events;

import com.torvelor.network.models.SavedCard;

/**
 * Result of a saved card action: type 0 done (with the card), otherwise failed (with the message).
 */
public class ActionCardResponseEvent {
    private int mTypeEvent;
    private SavedCard mSavedCard;
    private String mMessageError;

    /**
     * Failure form: getSavedCard returns null.
     */
    public ActionCardResponseEvent(int typeEvent, String messageError) {
        mTypeEvent = typeEvent;
        mMessageError = messageError;
    }

    /**
     * Success form: getMessageError returns null; neither constructor checks that the type
     * matches.
     */
    public ActionCardResponseEvent(int typeEvent, SavedCard savedCard) {
        mTypeEvent = typeEvent;
        mSavedCard = savedCard;
    }

    public int getTypeEvent() {
        return mTypeEvent;
    }

    public SavedCard getSavedCard() {
        return mSavedCard;
    }

    public String getMessageError() {
        return mMessageError;
    }
}
