/*
 * Holds one date option of a filter list, made of a date key and a label. The label is what
 * getFilterItemName shows. It is parcelled as the parent's selected flag, then date, then
 * dateInfo.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A show date: the short form "yyyy-MM-dd" that identifies it and the label shown for it.
 */
public class DateFilterData extends FilterData {

    private String date;
    private String dateInfo;

    public DateFilterData(String date, String dateInfo) {
        this.date = date;
        this.dateInfo = dateInfo;
    }

    public String getDate() {
        return date;
    }

    public String getDateInfo() {
        return dateInfo;
    }

    @Override
    public String getFilterItemName() {
        // The list shows the label, not the date key.
        return dateInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(date);
        dest.writeString(dateInfo);
    }

    protected DateFilterData(Parcel in) {
        // The selected byte is read first, matching writeToParcel, so the two strings that follow
        // land in date and dateInfo in the order they were written.
        super(in);
        date = in.readString();
        dateInfo = in.readString();
    }

    public static final Creator<DateFilterData> CREATOR = new Creator<DateFilterData>() {
        @Override
        public DateFilterData createFromParcel(Parcel source) {
            return new DateFilterData(source);
        }

        @Override
        public DateFilterData[] newArray(int size) {
            return new DateFilterData[size];
        }
    };
}
