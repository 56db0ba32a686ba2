/*
 * Wraps the single session id string and carries it through a Parcel. The public constructor
 * builds the object from the backend's value, and CREATOR rebuilds it on the receiving side.
 */
package com.torvelor.network.models.usersessionid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user session id the backend gives a visitor; purchases and member requests carry it.
 */
public class UserSessionId implements Parcelable {

    private String usersessionid;

    public UserSessionId(String usersessionid) {
        this.usersessionid = usersessionid;
    }

    public String getUsersessionid() {
        return usersessionid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field written. The Parcel constructor reads this one string back, and
        // an id of null comes back as null.
        dest.writeString(usersessionid);
    }

    protected UserSessionId(Parcel in) {
        usersessionid = in.readString();
    }

    public static final Creator<UserSessionId> CREATOR = new Creator<UserSessionId>() {
        @Override
        public UserSessionId createFromParcel(Parcel source) {
            return new UserSessionId(source);
        }

        @Override
        public UserSessionId[] newArray(int size) {
            return new UserSessionId[size];
        }
    };
}
