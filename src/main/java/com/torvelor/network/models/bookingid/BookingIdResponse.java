package com.torvelor.network.models.bookingid;

/**
 * The backend's answer to the booking-by-id request.
 */
public class BookingIdResponse {

    private Booking booking;

    /**
     * Stays null unless the answer's body fills it; nothing here sets it.
     */
    public Booking getBooking() {
        return booking;
    }
}
