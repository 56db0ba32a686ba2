/*
 * Wraps the billboard's movie list and moves it through a Parcel as a typed list of
 * MovieObjectInfo. Each movie carries its own cinemas and dated sessions.
 */
package com.torvelor.network.models.movieinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The movies on the billboard, each with the cinemas and sessions that show it.
 */
public class ListMovieCacheInfo implements Parcelable {

    private ArrayList<MovieObjectInfo> movies;

    public ListMovieCacheInfo() {
    }

    public ArrayList<MovieObjectInfo> getMovies() {
        return movies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written as its length plus each element's fields. Reading it back with
        // MovieObjectInfo.CREATOR rebuilds it as an ArrayList, and a null list stays null.
        dest.writeTypedList(movies);
    }

    protected ListMovieCacheInfo(Parcel in) {
        movies = in.createTypedArrayList(MovieObjectInfo.CREATOR);
    }

    public static final Creator<ListMovieCacheInfo> CREATOR = new Creator<ListMovieCacheInfo>() {
        @Override
        public ListMovieCacheInfo createFromParcel(Parcel source) {
            return new ListMovieCacheInfo(source);
        }

        @Override
        public ListMovieCacheInfo[] newArray(int size) {
            return new ListMovieCacheInfo[size];
        }
    };
}
