/*
 * A FilterData whose only own state is a rating name, which it also returns as its filter label;
 * it parcels that name after the FilterData part.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rating (censure) of the movies.
 */
public class CensureFilterData extends FilterData {

    private String name;

    public CensureFilterData(String name) {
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
        // The superclass part goes first, matching super(in) running first in the parcel
        // constructor; reversing either side would read the name from the wrong bytes.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    protected CensureFilterData(Parcel in) {
        super(in);
        name = in.readString();
    }

    public static final Creator<CensureFilterData> CREATOR = new Creator<CensureFilterData>() {
        @Override
        public CensureFilterData createFromParcel(Parcel source) {
            return new CensureFilterData(source);
        }

        @Override
        public CensureFilterData[] newArray(int size) {
            return new CensureFilterData[size];
        }
    };
}
