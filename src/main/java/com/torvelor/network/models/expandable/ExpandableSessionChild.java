/*
 * Wraps a list of SessionDetailInfo for one row of the expandable showtimes list and makes that
 * row parcelable. writeToParcel writes the list as a typed list, and the Parcel constructor
 * rebuilds it through SessionDetailInfo.CREATOR, so SessionDetailInfo must itself be Parcelable.
 */
package com.torvelor.network.models.expandable;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvelor.network.models.movieinfo.SessionDetailInfo;

import java.util.ArrayList;

/**
 * A row of a cinema group in the showtimes list: the sessions of one format and language.
 */
public class ExpandableSessionChild implements Parcelable {

    private ArrayList<SessionDetailInfo> sessions;

    public ExpandableSessionChild(ArrayList<SessionDetailInfo> sessions) {
        this.sessions = sessions;
    }

    /**
     * Returns the held list itself, so changes made through it affect this row.
     */
    public ArrayList<SessionDetailInfo> getSessions() {
        return sessions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(sessions);
    }

    protected ExpandableSessionChild(Parcel in) {
        // Produces a fresh ArrayList; a null list written by writeToParcel comes back as null.
        sessions = in.createTypedArrayList(SessionDetailInfo.CREATOR);
    }

    public static final Creator<ExpandableSessionChild> CREATOR = new Creator<ExpandableSessionChild>() {
        @Override
        public ExpandableSessionChild createFromParcel(Parcel source) {
            return new ExpandableSessionChild(source);
        }

        @Override
        public ExpandableSessionChild[] newArray(int size) {
            return new ExpandableSessionChild[size];
        }
    };
}
