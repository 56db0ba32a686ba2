/*
 * Carries no data: writeToParcel writes nothing and the parcel constructor reads nothing, so a
 * parcel round trip always yields an empty instance. Receiving one is all it reports.
 */
package com.torvelor.network.models.myprofile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of a profile update; its arrival is what matters.
 */
public class ProfileUpdateResponse implements Parcelable {

    /**
     * Lets the object be created without a parcel, for example by a deserializer.
     */
    public ProfileUpdateResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, to match writeToParcel; a field added later must be written and read on both
     * sides.
     */
    protected ProfileUpdateResponse(Parcel in) {
    }

    public static final Creator<ProfileUpdateResponse> CREATOR = new Creator<ProfileUpdateResponse>() {
        @Override
        public ProfileUpdateResponse createFromParcel(Parcel source) {
            return new ProfileUpdateResponse(source);
        }

        @Override
        public ProfileUpdateResponse[] newArray(int size) {
            return new ProfileUpdateResponse[size];
        }
    };
}
