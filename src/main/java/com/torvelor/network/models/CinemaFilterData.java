/*
 * A FilterData for one cinema that carries two strings: the name, which it returns as the filter
 * label, and the cinema id, which getCinemaId exposes separately.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cinema, shown by its name.
 */
public class CinemaFilterData extends FilterData {

    private String name;
    private String cinemaId;

    public CinemaFilterData(String name, String cinemaId) {
        this.name = name;
        this.cinemaId = cinemaId;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    @Override
    public String getFilterItemName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as the FilterData part, then name, then cinemaId; the parcel constructor reads
        // in that same order, so both must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(cinemaId);
    }

    protected CinemaFilterData(Parcel in) {
        super(in);
        name = in.readString();
        cinemaId = in.readString();
    }

    public static final Creator<CinemaFilterData> CREATOR = new Creator<CinemaFilterData>() {
        @Override
        public CinemaFilterData createFromParcel(Parcel source) {
            return new CinemaFilterData(source);
        }

        @Override
        public CinemaFilterData[] newArray(int size) {
            return new CinemaFilterData[size];
        }
    };
}
