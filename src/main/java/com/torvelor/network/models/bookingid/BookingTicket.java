/*
 * Holds one ticket of a booking and is parcelled inside Booking's ticket list through CREATOR.
 * Only the type code, price, description, seat row and seat number are parcelled, written and read
 * in that order. The seats, package description, alternate description and total amount have
 * getters only and are not parcelled.
 */
package com.torvelor.network.models.bookingid;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookingTicket implements Parcelable {

    private String TicketTypeCode;
    /**
     * Whole cents, so 1250 means 12.50 in the booking's currency.
     */
    private int PriceInCents;
    private String Description;
    private String SeatRowId;
    /**
     * Labels of the seats the ticket is for, e.g. "F7".
     */
    private ArrayList<String> Seats;
    /**
     * Name of the package the ticket belongs to; empty for a single ticket.
     */
    private String PackageDescription;
    private String DescriptionAlt;
    /**
     * Amount in cents charged for the ticket.
     */
    private int TotalAmount;

    public String getTicketTypeCode() {
        return TicketTypeCode;
    }

    public void setTicketTypeCode(String ticketTypeCode) {
        TicketTypeCode = ticketTypeCode;
    }

    public int getPriceInCents() {
        return PriceInCents;
    }

    public void setPriceInCents(int priceInCents) {
        PriceInCents = priceInCents;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescriptionAlt() {
        return DescriptionAlt;
    }

    public ArrayList<String> getSeats() {
        return Seats;
    }

    public String getPackageDescription() {
        return PackageDescription;
    }

    public int getTotalAmount() {
        return TotalAmount;
    }

    public String getSeatRowId() {
        return SeatRowId;
    }

    public void setSeatRowId(String seatRowId) {
        SeatRowId = seatRowId;
    }

    public String getSeatNumber() {
        return SeatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        SeatNumber = seatNumber;
    }

    /**
     * Declared after its accessors, but still written to the parcel last.
     */
    private String SeatNumber;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads these in this exact order; reading out of order would put
        // one field's value into another, for example the seat row into the description.
        dest.writeString(TicketTypeCode);
        dest.writeInt(PriceInCents);
        dest.writeString(Description);
        dest.writeString(SeatRowId);
        dest.writeString(SeatNumber);
    }

    public BookingTicket() {
    }

    /**
     * Mirrors writeToParcel: four strings and one int, in the same order.
     */
    protected BookingTicket(Parcel in) {
        TicketTypeCode = in.readString();
        PriceInCents = in.readInt();
        Description = in.readString();
        SeatRowId = in.readString();
        SeatNumber = in.readString();
    }

    /**
     * Used by Booking's createTypedArrayList to rebuild the ticket list from a parcel.
     */
    public static final Parcelable.Creator<BookingTicket> CREATOR = new Parcelable.Creator<BookingTicket>() {
        @Override
        public BookingTicket createFromParcel(Parcel source) {
            return new BookingTicket(source);
        }

        @Override
        public BookingTicket[] newArray(int size) {
            return new BookingTicket[size];
        }
    };
}
