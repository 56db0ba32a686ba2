package com.torvelor.events;

/**
 * The amount of a ticket type changed.
 */
public class ModifyTicketAmountEvent {
    /**
     * Position of the ticket type whose amount changed.
     */
    private final int mPosition;

    public ModifyTicketAmountEvent(int position) {
        mPosition = position;
    }
}
