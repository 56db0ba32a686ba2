/*
 * Pairs a cinema id with its city and passes both through a Parcel, id first and city second.
 */
package com.torvelor.network.models.movieinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cinema id with its city.
 */
public class CinemaInfoRes implements Parcelable {

    private String id;
    private String city;

    public CinemaInfoRes() {
    }

    public String getID() {
        return id;
    }

    public String getCity() {
        return city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads id, then city. Both are strings, so swapping either side would
        // silently exchange the two values after unparcelling, with no error.
        dest.writeString(id);
        dest.writeString(city);
    }

    protected CinemaInfoRes(Parcel in) {
        id = in.readString();
        city = in.readString();
    }

    /**
     * Parcel needs this exact field name to rebuild the object.
     */
    public static final Creator<CinemaInfoRes> CREATOR = new Creator<CinemaInfoRes>() {
        @Override
        public CinemaInfoRes createFromParcel(Parcel source) {
            return new CinemaInfoRes(source);
        }

        @Override
        public CinemaInfoRes[] newArray(int size) {
            return new CinemaInfoRes[size];
        }
    };
}
