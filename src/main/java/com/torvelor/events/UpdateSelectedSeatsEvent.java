/*
 * Carries the current seat selection as an ArrayList; the list is shared, not copied, so later
 * changes by the sender show through the getter.
 */
package com.torvelor.events;

import com.torvelor.network.models.seatplanmodels.Seat;

import java.util.ArrayList;

/**
 * The seats picked so far.
 */
public class UpdateSelectedSeatsEvent {
    private final ArrayList<Seat> mSeats;

    public UpdateSelectedSeatsEvent(ArrayList<Seat> seats) {
        mSeats = seats;
    }

    public ArrayList<Seat> getSeats() {
        return mSeats;
    }
}
