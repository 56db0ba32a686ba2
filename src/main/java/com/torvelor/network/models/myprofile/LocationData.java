/*
 * Holds one ubigeo code and name and passes both through a Parcel, code first and name second.
 */
package com.torvelor.network.models.myprofile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place of the Peruvian ubigeo (departamento, provincia or distrito): its code and name.
 */
public class LocationData implements Parcelable {

    private String idUbigeo;
    private String nombreUbigeo;

    public LocationData() {
    }

    public String getIdUbigeo() {
        return idUbigeo;
    }

    public String getNombreUbigeo() {
        return nombreUbigeo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads the two strings back in this same order. Both are strings, so
        // swapping one side would silently exchange code and name.
        dest.writeString(idUbigeo);
        dest.writeString(nombreUbigeo);
    }

    protected LocationData(Parcel in) {
        idUbigeo = in.readString();
        nombreUbigeo = in.readString();
    }

    /**
     * The creator looked up by name when a LocationData is unparcelled.
     */
    public static final Creator<LocationData> CREATOR = new Creator<LocationData>() {
        @Override
        public LocationData createFromParcel(Parcel source) {
            return new LocationData(source);
        }

        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };
}
