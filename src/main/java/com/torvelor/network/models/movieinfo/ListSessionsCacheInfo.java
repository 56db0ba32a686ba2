/*
 * Wraps the SessionDetailInfo list for one cinema and date and parcels it as a typed list.
 * MoviesCinemaObject keeps one of these for each key of its date-session map.
 */
package com.torvelor.network.models.movieinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The sessions of a cinema on one date.
 */
public class ListSessionsCacheInfo implements Parcelable {

    private ArrayList<SessionDetailInfo> sessions;

    public ListSessionsCacheInfo() {
    }

    public ArrayList<SessionDetailInfo> getSessions() {
        return sessions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the sessions' contents are written, so reading them needs
        // SessionDetailInfo.CREATOR. A null list round-trips as null.
        dest.writeTypedList(sessions);
    }

    protected ListSessionsCacheInfo(Parcel in) {
        sessions = in.createTypedArrayList(SessionDetailInfo.CREATOR);
    }

    /**
     * Parcel looks up the creator by this exact name.
     */
    public static final Creator<ListSessionsCacheInfo> CREATOR = new Creator<ListSessionsCacheInfo>() {
        @Override
        public ListSessionsCacheInfo createFromParcel(Parcel source) {
            return new ListSessionsCacheInfo(source);
        }

        @Override
        public ListSessionsCacheInfo[] newArray(int size) {
            return new ListSessionsCacheInfo[size];
        }
    };
}
