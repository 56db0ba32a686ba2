/*
 * Carries the three strings of one cast member and round-trips them through a Parcel in the order
 * name, character, photo.
 */
package com.torvelor.network.models.movieinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a movie's cast: the actor, the character played and the actor's photo.
 */
public class CastInfo implements Parcelable {

    private String name;
    private String character;
    private String photoUrl;

    public CastInfo() {
    }

    public String getName() {
        return name;
    }

    public String getCharacter() {
        return character;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the trip, because writeString and readString carry null as null.
        // The three reads in the constructor must keep this order.
        dest.writeString(name);
        dest.writeString(character);
        dest.writeString(photoUrl);
    }

    protected CastInfo(Parcel in) {
        name = in.readString();
        character = in.readString();
        photoUrl = in.readString();
    }

    /**
     * The creator that the Parcel framework looks up by name. newArray returns an array of nulls
     * for the framework to fill.
     */
    public static final Creator<CastInfo> CREATOR = new Creator<CastInfo>() {
        @Override
        public CastInfo createFromParcel(Parcel source) {
            return new CastInfo(source);
        }

        @Override
        public CastInfo[] newArray(int size) {
            return new CastInfo[size];
        }
    };
}
