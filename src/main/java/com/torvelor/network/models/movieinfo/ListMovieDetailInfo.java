/*
 * Wraps one cinema's list of MovieDetailInfo entries and parcels it as a typed list.
 */
package com.torvelor.network.models.movieinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The billboard of one cinema.
 */
public class ListMovieDetailInfo implements Parcelable {

    private ArrayList<MovieDetailInfo> movies;

    public ListMovieDetailInfo() {
    }

    public ArrayList<MovieDetailInfo> getMovies() {
        return movies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Element contents are written without class names, so the constructor must read them with
        // MovieDetailInfo.CREATOR. A null list is read back as null, and an empty list as an empty
        // ArrayList.
        dest.writeTypedList(movies);
    }

    protected ListMovieDetailInfo(Parcel in) {
        movies = in.createTypedArrayList(MovieDetailInfo.CREATOR);
    }

    /**
     * Parcel looks up the creator by this exact name.
     */
    public static final Creator<ListMovieDetailInfo> CREATOR = new Creator<ListMovieDetailInfo>() {
        @Override
        public ListMovieDetailInfo createFromParcel(Parcel source) {
            return new ListMovieDetailInfo(source);
        }

        @Override
        public ListMovieDetailInfo[] newArray(int size) {
            return new ListMovieDetailInfo[size];
        }
    };
}
