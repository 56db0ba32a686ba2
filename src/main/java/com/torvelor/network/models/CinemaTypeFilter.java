/*
 * A FilterData for a cinema format, with the format string as its label and an int id stored
 * alongside; both go into the parcel after the FilterData part.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cinema format used to filter the cinemas list, numbered in the order it was first found.
 */
public class CinemaTypeFilter extends FilterData {

    private int id;
    private String format;

    public CinemaTypeFilter(int id, String format) {
        this.id = id;
        this.format = format;
    }

    @Override
    public String getFilterItemName() {
        return format;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is superclass part, id, format, and the constructor reads in the same order;
        // the int must be read with readInt at the same spot, or every later field shifts.
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(format);
    }

    protected CinemaTypeFilter(Parcel in) {
        super(in);
        id = in.readInt();
        format = in.readString();
    }

    public static final Creator<CinemaTypeFilter> CREATOR = new Creator<CinemaTypeFilter>() {
        @Override
        public CinemaTypeFilter createFromParcel(Parcel source) {
            return new CinemaTypeFilter(source);
        }

        @Override
        public CinemaTypeFilter[] newArray(int size) {
            return new CinemaTypeFilter[size];
        }
    };
}
