/*
 * Holds one genre option as one name, used both as its value and as the text getFilterItemName
 * shows, and parcelled after the parent's selected flag.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie genre.
 */
public class GenresFilterData extends FilterData {

    private String name;

    public GenresFilterData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getFilterItemName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the parent's byte first keeps the layout the Parcel constructor expects:
        // selected, then name.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    protected GenresFilterData(Parcel in) {
        super(in);
        name = in.readString();
    }

    public static final Creator<GenresFilterData> CREATOR = new Creator<GenresFilterData>() {
        @Override
        public GenresFilterData createFromParcel(Parcel source) {
            return new GenresFilterData(source);
        }

        @Override
        public GenresFilterData[] newArray(int size) {
            return new GenresFilterData[size];
        }
    };
}
