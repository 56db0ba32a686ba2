package com.torvelor.network.models.seatplanmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One cell of a seat-plan row. id "-" marks a gap. Status: 0 available, 2 house, 3 wheelchair
 * space, 4 reserved, 7 companion, 33 selected on this device, anything else sold; originalStatus
 * keeps the status the plan came with. A wheelchair space lists in seatsInGroup the cells sold
 * together with it.
 */
public class Seat implements Parcelable {

    private String id;
    private String rowName;
    private int status;
    private int originalStatus;
    private Position position;
    private List<Position> seatsInGroup;

    /**
     * The read order must match writeToParcel. Both statuses are ints, and a null position or
     * group stays null.
     */
    protected Seat(Parcel in) {
        id = in.readString();
        rowName = in.readString();
        status = in.readInt();
        originalStatus = in.readInt();
        position = in.readParcelable(Position.class.getClassLoader());
        seatsInGroup = in.createTypedArrayList(Position.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getRowName() {
        return rowName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status changes here. Selecting an available seat sets it to 33, while originalStatus
     * stays 0, so the plan value can be restored.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getOriginalStatus() {
        return originalStatus;
    }

    public Position getPosition() {
        return position;
    }

    public List<Position> getSeatsInGroup() {
        return seatsInGroup;
    }

    /**
     * Position is written with writeParcelable, which includes its class name. seatsInGroup is a
     * typed list without class names, so the constructor needs Position.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(rowName);
        dest.writeInt(status);
        dest.writeInt(originalStatus);
        dest.writeParcelable(position, flags);
        dest.writeTypedList(seatsInGroup);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Seat> CREATOR = new Creator<Seat>() {
        @Override
        public Seat createFromParcel(Parcel in) {
            return new Seat(in);
        }

        @Override
        public Seat[] newArray(int size) {
            return new Seat[size];
        }
    };
}
