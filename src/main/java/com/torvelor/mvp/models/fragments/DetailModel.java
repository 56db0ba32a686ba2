package com.torvelor.mvp.models.fragments;

import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;

/**
 * Model of the movie detail tab: the movie received by the hosting movie detail screen.
 */
public class DetailModel extends BaseFragmentModel {

    /**
     * Null until the hosting screen sets the movie.
     */
    private MovieObjectInfo mMovie;

    public MovieObjectInfo getMovie() {
        return mMovie;
    }

    public void setMovie(MovieObjectInfo movie) {
        mMovie = movie;
    }
}
