/*
 * One ticket of an order, parceled as thirteen values in a fixed order: strings for the texts and
 * seat labels, a byte for the package flag, and ints for the prices and seat indexes. The parcel
 * constructor must read exactly the order writeToParcel writes. The public no-arg constructor
 * serves deserializers, which fill the private fields directly.
 */
package com.torvelor.network.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ticket of an order with its seat (area number, row and column indexes, seat number and row
 * id, and the seat label). Prices are in cents: the ticket price and the price it was sold at.
 */
public class TicketResponse implements Parcelable {

    private String id;
    private String ticketTypeCode;
    private String description;
    private String altDescription;
    /**
     * A primitive, so false when not filled in.
     */
    private boolean ticketPackage;
    /**
     * Whole cents in an int: 1250 means 12.50.
     */
    private int priceCents;
    /**
     * Also cents; it can differ from priceCents when the ticket was sold at another price.
     */
    private int dealPriceCents;
    private String seatAreaNumber;
    /**
     * Primitive ints read 0 when not filled in, so a missing index looks the same as the first row
     * or column.
     */
    private int seatRowIndex;
    private int seatColumnIndex;
    private String seatNumber;
    private String seatRowId;
    /**
     * Stored as the text given; nothing here splits or checks it.
     */
    private String seatData;

    public TicketResponse() {
    }

    public String getId() {
        return id;
    }

    public String getTicketTypeCode() {
        return ticketTypeCode;
    }

    public String getDescription() {
        return description;
    }

    public String getAltDescription() {
        return altDescription;
    }

    public boolean isTicketPackage() {
        return ticketPackage;
    }

    public int getPriceCents() {
        return priceCents;
    }

    public int getDealPriceCents() {
        return dealPriceCents;
    }

    public String getSeatAreaNumber() {
        return seatAreaNumber;
    }

    public int getSeatRowIndex() {
        return seatRowIndex;
    }

    public int getSeatColumnIndex() {
        return seatColumnIndex;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getSeatRowId() {
        return seatRowId;
    }

    public String getSeatData() {
        return seatData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(ticketTypeCode);
        dest.writeString(description);
        dest.writeString(altDescription);
        // Written as a byte: 1 for true, 0 for false.
        dest.writeByte(ticketPackage ? (byte) 1 : (byte) 0);
        dest.writeInt(priceCents);
        dest.writeInt(dealPriceCents);
        dest.writeString(seatAreaNumber);
        dest.writeInt(seatRowIndex);
        dest.writeInt(seatColumnIndex);
        dest.writeString(seatNumber);
        dest.writeString(seatRowId);
        dest.writeString(seatData);
    }

    /**
     * The read order must match writeToParcel value by value; one missing or extra read shifts
     * every later value, for example reading the first price int from the bytes of a string.
     */
    protected TicketResponse(Parcel in) {
        id = in.readString();
        ticketTypeCode = in.readString();
        description = in.readString();
        altDescription = in.readString();
        // Any value other than 0 counts as true.
        ticketPackage = in.readByte() != 0;
        priceCents = in.readInt();
        dealPriceCents = in.readInt();
        seatAreaNumber = in.readString();
        seatRowIndex = in.readInt();
        seatColumnIndex = in.readInt();
        seatNumber = in.readString();
        seatRowId = in.readString();
        seatData = in.readString();
    }

    /**
     * SessionResponse passes this CREATOR to createTypedArrayList to rebuild its ticket list.
     */
    public static final Creator<TicketResponse> CREATOR = new Creator<TicketResponse>() {
        @Override
        public TicketResponse createFromParcel(Parcel source) {
            return new TicketResponse(source);
        }

        @Override
        public TicketResponse[] newArray(int size) {
            return new TicketResponse[size];
        }
    };
}
