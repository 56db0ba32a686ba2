package com.torvelor.mvp.models.activities;

import android.os.Bundle;
import android.os.Parcelable;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.events.MovieDetailReceivedEvent;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETMovieDetailBinder;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.DateFilterData;
import com.torvelor.network.models.FormatFilterData;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the movie detail screen: the movie asked for (with its cinemas and sessions) and the
 * choices the caller made before opening it (cinema, city, date, formats, straight to buying).
 */
public class MovieDetailModel extends BaseActivityModel {

    private final String mMovieId;
    private final boolean mGoToBuy;
    private final MoviesCinemaObject mCinema;
    private final CityFilterData mSelectedCity;
    private final DateFilterData mSelectedDate;
    private final ArrayList<FormatFilterData> mSelectedFormat;
    private MovieObjectInfo mMovie;

    /**
     * Reads the extras the callers put on the MovieDetailActivity intent; all but the movie id are
     * optional.
     */
    public MovieDetailModel(Bundle extras) {
        // Only the movie id is needed to load the screen. A missing boolean extra reads as false
        // and a missing parcelable or list as null, so getCinema, getSelectedCity, getSelectedDate
        // and getSelectedFormat may return null.
        mMovieId = extras.getString(Constants.MOVIEDETAIL_MOVIE_ID_KEY);
        mGoToBuy = extras.getBoolean(Constants.MOVIEDETAIL_GOTOBUY_KEY);
        mCinema = extras.getParcelable(Constants.MOVIEDETAIL_CINEMA_KEY);
        mSelectedCity = extras.getParcelable(Constants.MOVIEDETAIL_CITY_KEY);
        mSelectedDate = extras.getParcelable(Constants.MOVIEDETAIL_DAY_KEY);
        mSelectedFormat = extras.getParcelableArrayList(Constants.FORMAT_SELECT_MOVIE);
    }

    /**
     * The id is passed in rather than read from mMovieId. The answer comes back to this model's
     * onResponse or onFailure.
     */
    public void requestMovieDetails(String movieId) {
        RequestsLauncher.buildGET(GETMovieDetailBinder.class, movieId, this).launch();
    }

    @Override
    public void onResponse(Parcelable response) {
        super.onResponse(response);
        // Answers of any other type reach the base model only. mMovie is set before the event is
        // posted, so the presenter finds it when the event arrives.
        if (response instanceof MovieObjectInfo) {
            mMovie = (MovieObjectInfo) response;
            getBus().post(new MovieDetailReceivedEvent());
        }
    }

    /**
     * A failed load still posts MovieDetailReceivedEvent: with no movie the presenter shows the
     * query error and closes the screen.
     */
    @Override
    public void onFailure(int id, MiddleWareError middleWareError) {
        super.onFailure(id, middleWareError);
        getBus().post(new MovieDetailReceivedEvent());
    }

    public String getMovieId() {
        return mMovieId;
    }

    public MovieObjectInfo getMovie() {
        return mMovie;
    }

    public void setMovie(MovieObjectInfo movie) {
        mMovie = movie;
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

    public ArrayList<FormatFilterData> getSelectedFormat() {
        return mSelectedFormat;
    }

    public boolean isGoToBuy() {
        return mGoToBuy;
    }

    /**
     * Every session of the movie, in all its cinemas, as the single list of
     * BaseApplication.getSessionsForMovie.
     */
    public List<List<SessionDetailInfo>> getSessions() {
        // Reads mMovie at call time, so this is for after MovieDetailReceivedEvent with a loaded
        // movie.
        return BaseApplication.getInstance().getSessionsForMovie(mMovie);
    }

    /**
     * The images of the gallery pager: the movie has one, its poster.
     */
    public ArrayList<String> getImagesGallery() {
        // Needs the movie loaded, since mMovie is null until a MovieObjectInfo answer or setMovie.
        // The result always has exactly one element.
        ArrayList<String> images = new ArrayList<>();
        images.add(mMovie.getPosterUrl());
        return images;
    }

    /**
     * The cinemas that show the movie.
     */
    public ArrayList<MoviesCinemaObject> getCinemas() {
        // Needs mMovie set, as getImagesGallery does.
        return mMovie.getCinemas();
    }
}
