/*
 * Holds a booking's cinema, screen, ticket, concession, payment and price details and passes part
 * of them between components as a Parcelable. writeToParcel writes the cinema name, screen name,
 * tickets, paid flag and attribute names in that order. Both the Parcel constructor used by
 * CREATOR and readFromParcel read those values back in the same order, so all three must change
 * together. Language, total value, booking id and concessions are not carried, so they keep their
 * default values on the receiving side.
 */
package com.torvelor.network.models.bookingid;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Booking implements Parcelable {
    private String CinemaName;

    List<String> ConceptAttributesNames;

    private String Language;
    private int TotalValueCents;

    private String BookingId;
    private boolean IsPaid;
    private String ScreenName;
    ArrayList<BookingTicket> Tickets;
    ArrayList<BookingConcession> Concessions;

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public List<String> getConceptAttributesNames() {
        return ConceptAttributesNames;
    }

    public void setConceptAttributesNames(List<String> conceptAttributesNames) {
        ConceptAttributesNames = conceptAttributesNames;
    }

    public int getTotalValueCents() {
        return TotalValueCents;
    }

    public void setTotalValueCents(int totalValueCents) {
        TotalValueCents = totalValueCents;
    }

    public String getBookingId() {
        return BookingId;
    }

    public void setBookingId(String bookingId) {
        BookingId = bookingId;
    }

    public boolean isPaid() {
        return IsPaid;
    }

    public void setPaid(boolean paid) {
        IsPaid = paid;
    }

    public String getCinemaName() {
        return CinemaName;
    }

    public void setCinemaName(String cinemaName) {
        CinemaName = cinemaName;
    }

    public ArrayList<BookingTicket> getTickets() {
        return Tickets;
    }

    public void setTickets(ArrayList<BookingTicket> tickets) {
        Tickets = tickets;
    }

    public ArrayList<BookingConcession> getConcessions() {
        return Concessions;
    }

    public String getScreenName() {
        // Capitalizes only the first letter, so "SCREEN 3" becomes "Screen 3"; a null or empty
        // name returns "" and never throws.
        return TextUtils.isEmpty(ScreenName) ? "" : (ScreenName.toUpperCase().substring(0,1)+ScreenName.toLowerCase().substring(1));
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public Booking() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format and must match readFromParcel and the Parcel
        // constructor value for value.
        dest.writeString(CinemaName);
        dest.writeString(ScreenName);
        // Each ticket is written with BookingTicket.writeToParcel, so only the ticket fields
        // parcelled there are carried.
        dest.writeTypedList(Tickets);
        // The boolean is stored as byte 1 or 0, and any nonzero byte is read back as true.
        dest.writeByte(IsPaid ? (byte) 1 : (byte) 0);
        dest.writeStringList(ConceptAttributesNames);
    }

    /**
     * Refills an existing instance using the same read order as the Parcel constructor below.
     */
    public void readFromParcel(Parcel source) {
        CinemaName = source.readString();
        ScreenName = source.readString();
        Tickets = source.createTypedArrayList(BookingTicket.CREATOR);
        IsPaid = source.readByte() != 0;
        ConceptAttributesNames = source.createStringArrayList();
    }

    protected Booking(Parcel in) {
        CinemaName = in.readString();
        ScreenName = in.readString();
        Tickets = in.createTypedArrayList(BookingTicket.CREATOR);
        IsPaid = in.readByte() != 0;
        ConceptAttributesNames = in.createStringArrayList();
    }

    /**
     * Lets Android rebuild a Booking, or an array of them, from a parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<Booking> CREATOR = new Parcelable.Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel source) {
            return new Booking(source);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
}
