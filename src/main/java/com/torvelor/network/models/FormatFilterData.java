/*
 * Holds one format option as a single name, which is both its value and the text getFilterItemName
 * shows; parcelling adds that name after the parent's selected flag.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A projection format (2D, 3D, PRIME...).
 */
public class FormatFilterData extends FilterData {

    private String name;

    public FormatFilterData(String name) {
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
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    protected FormatFilterData(Parcel in) {
        // The parent reads its selected byte first, so name is read second, in the order
        // writeToParcel wrote them.
        super(in);
        name = in.readString();
    }

    public static final Creator<FormatFilterData> CREATOR = new Creator<FormatFilterData>() {
        @Override
        public FormatFilterData createFromParcel(Parcel source) {
            return new FormatFilterData(source);
        }

        @Override
        public FormatFilterData[] newArray(int size) {
            return new FormatFilterData[size];
        }
    };
}
