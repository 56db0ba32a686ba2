/*
 * Fixed once built: the three strings have getters but no setters and are set only by the parcel
 * constructor or by whatever fills the empty one. The parcel methods let an ad travel between
 * Android components.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One remote advertisement strip: its text, background colour ("#rrggbb") and text alignment
 * ("left", "right", anything else centres it).
 */
public class Advertisement implements Parcelable {

    private String detail;
    private String backgroundColor;
    private String textAlign;

    public Advertisement() {
    }

    public String getDetail() {
        return detail;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextAlign() {
        return textAlign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written in this order, and the parcel constructor reads them back in the
        // same order; swapping either side would mix up text, colour and alignment. Null strings
        // survive the trip.
        dest.writeString(detail);
        dest.writeString(backgroundColor);
        dest.writeString(textAlign);
    }

    protected Advertisement(Parcel in) {
        detail = in.readString();
        backgroundColor = in.readString();
        textAlign = in.readString();
    }

    public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel source) {
            return new Advertisement(source);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };
}
