/*
 * Carries a tapped movie and whether to go straight to buying, plus an optional cinema, city and
 * date to carry on into the next screen. The fields are set only in the constructors and have no
 * setters, so the choices are fixed once posted.
 */
package com.torvelor.events;

import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.DateFilterData;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;

/**
 * A movie was tapped; cinema, city and date are the choices to carry on, when any.
 */
public class MovieDetailClickEvent {
    private MovieObjectInfo mMovie;
    private boolean mGoToBuy;
    private MoviesCinemaObject mCinema;
    private CityFilterData mSelectedCity;
    private DateFilterData mSelectedDate;

    /**
     * Short form: cinema, city and date stay null, so a reader must take null as no choice made.
     */
    public MovieDetailClickEvent(MovieObjectInfo movie, boolean goToBuy) {
        mMovie = movie;
        mGoToBuy = goToBuy;
    }

    /**
     * Full form for carrying the cinema, city and date on; any of them can still be null as
     * passed, since nothing here checks them.
     */
    public MovieDetailClickEvent(MovieObjectInfo movie, boolean goToBuy, MoviesCinemaObject cinema, CityFilterData selectedCity, DateFilterData selectedDate) {
        mMovie = movie;
        mGoToBuy = goToBuy;
        mCinema = cinema;
        mSelectedCity = selectedCity;
        mSelectedDate = selectedDate;
    }

    public MovieObjectInfo getMovie() {
        return mMovie;
    }

    public boolean isGoToBuy() {
        return mGoToBuy;
    }

    public MoviesCinemaObject getCinema() {
        return mCinema;
    }

    public CityFilterData getSelectedCity() {
        return mSelectedCity;
    }

    public DateFilterData getSelectedDate() {
        return mSelectedDate;
    }
}
