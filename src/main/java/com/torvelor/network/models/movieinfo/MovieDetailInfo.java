/*
 * Pairs a movie with the sessions one cinema has for it, and parcels both. The movie goes in as a
 * self-describing Parcelable and the sessions as a typed list.
 */
package com.torvelor.network.models.movieinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A movie on a cinema's billboard with its sessions in that cinema.
 */
public class MovieDetailInfo implements Parcelable {

    private MovieObjectInfo movie;
    private ArrayList<SessionDetailInfo> sessions;

    public MovieDetailInfo() {
    }

    public MovieObjectInfo getMovie() {
        return movie;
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
        // writeParcelable records the movie's class name before its fields, so the reader can find
        // the class through the loader it is given, and a null movie round-trips as null. The
        // sessions follow the movie and must be read second.
        dest.writeParcelable(movie, flags);
        dest.writeTypedList(sessions);
    }

    protected MovieDetailInfo(Parcel in) {
        movie = in.readParcelable(MovieObjectInfo.class.getClassLoader());
        sessions = in.createTypedArrayList(SessionDetailInfo.CREATOR);
    }

    public static final Creator<MovieDetailInfo> CREATOR = new Creator<MovieDetailInfo>() {
        @Override
        public MovieDetailInfo createFromParcel(Parcel source) {
            return new MovieDetailInfo(source);
        }

        @Override
        public MovieDetailInfo[] newArray(int size) {
            return new MovieDetailInfo[size];
        }
    };
}
