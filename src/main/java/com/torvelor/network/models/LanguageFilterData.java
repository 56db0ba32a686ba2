/*
 * Holds one language option as a single name that serves as the option's value and as its shown
 * text through getFilterItemName.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie language (DOB, SUB...).
 */
public class LanguageFilterData extends FilterData {

    private String name;

    public LanguageFilterData(String name) {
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
        // The selected flag goes first, via the parent, then the name; the Parcel constructor
        // reads in that same order, so a change on one side must be mirrored on the other.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    protected LanguageFilterData(Parcel in) {
        super(in);
        name = in.readString();
    }

    public static final Creator<LanguageFilterData> CREATOR = new Creator<LanguageFilterData>() {
        @Override
        public LanguageFilterData createFromParcel(Parcel source) {
            return new LanguageFilterData(source);
        }

        @Override
        public LanguageFilterData[] newArray(int size) {
            return new LanguageFilterData[size];
        }
    };
}
