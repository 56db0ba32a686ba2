/*
 * Wraps the chain's cinema list, parcels it as a typed list, and looks up loyalty codes by cinema
 * id with a linear scan.
 */
package com.torvelor.network.models.movieinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The cinemas of the chain.
 */
public class ListCinema implements Parcelable {

    private ArrayList<MoviesCinemaObject> cinemas;

    public ListCinema() {
    }

    public ArrayList<MoviesCinemaObject> getCinemas() {
        return cinemas;
    }

    /**
     * The loyalty code (a number as text) of the cinema with this id, ignoring case; null when no
     * cinema has it.
     */
    public String getLoyaltyCodeFromCinemaId(String cinemaId) {
        // The first matching cinema wins, so later entries with a duplicate id are never reached.
        // cinemas and every id scanned must be non-null. A null cinemaId never matches. For
        // example, "ab12" matches "AB12", but null matches nothing.
        for (MoviesCinemaObject cinema : cinemas) {
            if (cinema.getId().equalsIgnoreCase(cinemaId)) {
                return cinema.getLoyaltyCode();
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes only the elements' contents, not their class, so the reader must
        // name MoviesCinemaObject.CREATOR. A null list comes back as null.
        dest.writeTypedList(cinemas);
    }

    protected ListCinema(Parcel in) {
        cinemas = in.createTypedArrayList(MoviesCinemaObject.CREATOR);
    }

    public static final Creator<ListCinema> CREATOR = new Creator<ListCinema>() {
        @Override
        public ListCinema createFromParcel(Parcel source) {
            return new ListCinema(source);
        }

        @Override
        public ListCinema[] newArray(int size) {
            return new ListCinema[size];
        }
    };
}
