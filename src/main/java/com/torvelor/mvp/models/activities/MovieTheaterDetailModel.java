package com.torvelor.mvp.models.activities;

import android.os.Bundle;
import android.os.Parcelable;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.events.CinemaReceivedEvent;
import com.torvelor.events.MoviesByCinemaReceivedEvent;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETCinemaInfoBinder;
import com.torvelor.network.binders.GETMoviesByCinemaBinder;
import com.torvelor.network.binders.POSTUpdateProfileBinder;
import com.torvelor.network.models.movieinfo.ListMovieDetailInfo;
import com.torvelor.network.models.movieinfo.MovieDetailInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.network.models.myprofile.ProfileDataRequest;
import com.torvelor.network.models.usersessionid.UserSessionId;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.Constants;

import java.util.ArrayList;

/**
 * Model of the cinema detail screen: the cinema, then its billboard (each movie with its sessions
 * in this cinema), and the format the cinema list was filtered by.
 */
public class MovieTheaterDetailModel extends BaseActivityModel {

    private final String mCinemaId;
    private final String mFilterItemNameFormat;
    private MoviesCinemaObject mCinema;
    private ListMovieDetailInfo mMovies;

    /**
     * Reads the extras of the MovieTheaterDetailActivity intent: the cinema id and the format the
     * cinema list was filtered by.
     */
    public MovieTheaterDetailModel(Bundle extras) {
        // Either string is null when its extra is absent.
        mCinemaId = extras.getString(Constants.KEY_CINEMA);
        mFilterItemNameFormat = extras.getString(Constants.KEY_FORMAT);
    }

    /**
     * This request and requestMoviesByCinema answer separately, and onResponse tells the two
     * answers apart by their type.
     */
    public void requestCinemaInfo(String cinemaId) {
        RequestsLauncher.buildGET(GETCinemaInfoBinder.class, cinemaId, this).launch();
    }

    public void requestMoviesByCinema(String cinemaId) {
        RequestsLauncher.buildGET(GETMoviesByCinemaBinder.class, cinemaId, this).launch();
    }

    /**
     * Sends the member's new favourite cinemas; the answer is not used here.
     */
    public void updateData(ProfileDataRequest profileDataRequest) {
        // The profile data is converted by the application before it is sent. Its answer reaches
        // onResponse, matches neither type there, and is left to the base model.
        RequestsLauncher.buildPOST(POSTUpdateProfileBinder.class,
                BaseApplication.getInstance().getConvertHashProfileData(profileDataRequest), this).launch();
    }

    @Override
    public void onResponse(Parcelable response) {
        super.onResponse(response);
        // The cinema is kept for getCinema before CinemaReceivedEvent goes out. The billboard
        // travels only in its event, and mMovies stays null until setmMovies is called.
        if (response instanceof MoviesCinemaObject) {
            mCinema = (MoviesCinemaObject) response;
            getBus().post(new CinemaReceivedEvent(mCinema));
        } else if (response instanceof ListMovieDetailInfo) {
            getBus().post(new MoviesByCinemaReceivedEvent((ListMovieDetailInfo) response));
        }
    }

    public String getCinemaId() {
        return mCinemaId;
    }

    public MoviesCinemaObject getCinema() {
        return mCinema;
    }

    public String getFilterItemNameFormat() {
        return mFilterItemNameFormat;
    }

    public ListMovieDetailInfo getMovies() {
        return mMovies;
    }

    public void setmMovies(ListMovieDetailInfo movies) {
        mMovies = movies;
    }

    public UserSessionId getUserSessionId() {
        return SharedpreferencesUtils.getSessionId();
    }

    /**
     * The cinemas listed with a billboard movie: this cinema, with the movie's sessions here.
     */
    public ArrayList<MoviesCinemaObject> getCinemasForMovie(MovieDetailInfo movie) {
        // Needs movie.getMovie() to be non-null.
        return movie.getMovie().getCinemas();
    }

    public ArrayList<SessionDetailInfo> getSessionsForMovie(MovieDetailInfo movie) {
        return movie.getSessions();
    }

    /**
     * The chain's cinemas, once loaded by the dashboard; null before.
     */
    public ArrayList<MoviesCinemaObject> getmCinemas() {
        // When getCines() is null this gives null, not an empty list.
        return BaseApplication.getInstance().getCines() == null ? null : BaseApplication.getInstance().getCines().getCinemas();
    }
}
