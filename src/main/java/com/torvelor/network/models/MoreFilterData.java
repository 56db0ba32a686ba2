/*
 * Holds one entry of the extra filters menu as a single name, shown through getFilterItemName,
 * with the selected flag inherited from the parent.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the "more filters" menu (Género, Idioma, Formato, Censura).
 */
public class MoreFilterData extends FilterData {

    private String name;

    public MoreFilterData(String name) {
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
        // The parent's selected byte precedes the name; the Parcel constructor relies on this
        // order when it calls super(in) before reading the name.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    protected MoreFilterData(Parcel in) {
        super(in);
        name = in.readString();
    }

    public static final Creator<MoreFilterData> CREATOR = new Creator<MoreFilterData>() {
        @Override
        public MoreFilterData createFromParcel(Parcel source) {
            return new MoreFilterData(source);
        }

        @Override
        public MoreFilterData[] newArray(int size) {
            return new MoreFilterData[size];
        }
    };
}
