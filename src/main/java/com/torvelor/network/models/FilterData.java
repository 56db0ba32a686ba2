package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An option of a filter list (city, cinema, date, genre, format, language, censure...). The
 * selected flag is shared by every kind; each kind names the text it shows.
 */
public abstract class FilterData implements Parcelable {

    /**
     * Defaults to false. It is parcelled ahead of every subclass field.
     */
    private boolean selected;

    protected FilterData() {
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public abstract String getFilterItemName();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses call this first and then append their own fields, so this byte is always the
     * first thing read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Subclass Parcel constructors must call this before reading their own fields.
     */
    protected FilterData(Parcel in) {
        selected = in.readByte() != 0;
    }
}
