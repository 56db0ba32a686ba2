/*
 * Carries one action from the saved card list: the row position, the action type and the card of
 * that row.
 */
package com.torvelor.events;

import com.torvelor.network.models.SavedCard;

/**
 * A saved card row was tapped: type 0 pick, 1 delete, 2 add a card.
 */
public class SavedCardAdapterEvent {
    private final int mPosition;
    private final int mTypeEvent;
    private final SavedCard mSavedCard;

    /**
     * Position comes before type; both are ints, so a swapped call compiles. Nothing here ties the
     * card argument to the type.
     */
    public SavedCardAdapterEvent(int position, int typeEvent, SavedCard savedCard) {
        mPosition = position;
        mTypeEvent = typeEvent;
        mSavedCard = savedCard;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getTypeEvent() {
        return mTypeEvent;
    }

    public SavedCard getSavedCard() {
        return mSavedCard;
    }
}
