/*
 * Holds one expiry picker value as a string with its own selected flag, and is parcelled as that
 * string followed by one byte for the flag.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A year or a month offered in the card expiry picker.
 */
public class ExpirationData implements Parcelable {

    private String value;
    /**
     * False until setSelected is called; nothing here clears other entries, so keeping one
     * selection per list rests with the caller.
     */
    private boolean selected;

    public ExpirationData(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        // The flag goes as a byte, 1 for true and 0 for false; the Parcel constructor treats any
        // non-zero byte as true.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    protected ExpirationData(Parcel in) {
        value = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<ExpirationData> CREATOR = new Creator<ExpirationData>() {
        @Override
        public ExpirationData createFromParcel(Parcel source) {
            return new ExpirationData(source);
        }

        @Override
        public ExpirationData[] newArray(int size) {
            return new ExpirationData[size];
        }
    };
}
