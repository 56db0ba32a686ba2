package com.torvelor.network.models.bookingid;

/**
 * One product of a Booking; same field naming as the Booking it belongs to.
 */
public class BookingConcession {

    /**
     * Private with no setters, so only reflection-based deserialisation fills these fields.
     */
    private String ItemId;
    private String Description;
    private String DescriptionAlt;
    /**
     * Price in integer cents, e.g. 1250 for 12.50.
     */
    private int PriceInCents;

    public String getItemId() {
        return ItemId;
    }

    public String getDescription() {
        return Description;
    }

    public String getDescriptionAlt() {
        return DescriptionAlt;
    }

    public int getPriceInCents() {
        return PriceInCents;
    }
}
