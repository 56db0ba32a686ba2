/*
 * Packs a row name and its seats into a Parcel and back. writeToParcel and the Parcel constructor
 * must keep the same order: the name string first, then the typed seat list read through
 * Seat.CREATOR.
 */
package com.torvelor.network.models.seatplanmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One row of the seat plan, with the name printed on it.
 */
public class Row implements Parcelable {

    private String physicalName;
    private ArrayList<Seat> seats;

    protected Row(Parcel in) {
        physicalName = in.readString();
        // createTypedArrayList rebuilds each entry through Seat.CREATOR, which calls new Seat(in),
        // so the seats come back as new Seat objects.
        seats = in.createTypedArrayList(Seat.CREATOR);
    }

    public String getPhysicalName() {
        return physicalName;
    }

    public ArrayList<Seat> getSeats() {
        return seats;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(physicalName);
        dest.writeTypedList(seats);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Row> CREATOR = new Creator<Row>() {
        @Override
        public Row createFromParcel(Parcel in) {
            return new Row(in);
        }

        @Override
        public Row[] newArray(int size) {
            return new Row[size];
        }
    };
}
