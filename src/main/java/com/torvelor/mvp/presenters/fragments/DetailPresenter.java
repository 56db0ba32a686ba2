/*
 * Fills a movie-detail fragment from the movie held by the hosting activity presenter. The
 * constructor copies that movie into the model and then calls each populate method in turn. Each
 * one passes one field of the movie to the view, or an empty string or empty list when there is no
 * movie. A bus handler shows a timeout dialog for timeouts reported under this model's class name.
 */
package com.torvelor.mvp.presenters.fragments;

import androidx.fragment.app.FragmentActivity;

import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.mvp.models.fragments.DetailModel;
import com.torvelor.mvp.presenters.activities.MovieDetailPresenter;
import com.torvelor.mvp.views.fragments.DetailView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class DetailPresenter extends BaseFragmentPresenter {

    DetailModel mModel;
    DetailView mView;

    public DetailPresenter(DetailModel model, DetailView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);

        mModel = model;
        mView = view;

        MovieDetailPresenter presenter = null;

        if(mActivityPresenter != null) {
            // The cast assumes the host presenter is a MovieDetailPresenter; any other type throws
            // ClassCastException here.
            presenter = (MovieDetailPresenter) mActivityPresenter;
        }

        // Without a host presenter the model keeps whatever movie it already had, possibly null,
        // and the populate methods then fall back to empty values.
        if(presenter != null) mModel.setMovie(presenter.getMovie());

        populateSynopsis();
        populateLanguagesRecycler();
        populateFormatsRecycler();
        populateActorsList();
        populateDirector();
    }

    public void populateDirector() {
        if(mModel != null && mModel.getMovie() != null) mView.populateDirector(mModel.getMovie().getDirector());
        else mView.populateDirector("");
    }

    public void populateSynopsis() {
        mView.populateSynopsis( (mModel.getMovie() != null) ? mModel.getMovie().getSynopsis() : "");
    }

    public void populateLanguagesRecycler() {
        if(mModel != null && mModel.getMovie() != null) mView.populateLanguagesRecycler(mModel.getMovie().getLanguages());
        else mView.populateLanguagesRecycler(new ArrayList<>());
    }

    public void populateFormatsRecycler() {
        if(mModel != null && mModel.getMovie() != null) mView.populateFormatsRecycler(mModel.getMovie().getFormats());
        else mView.populateFormatsRecycler(new ArrayList<>());
    }

    public void populateActorsList() {
        if(mModel != null && mModel.getMovie() != null) mView.populateActorsList(mModel.getMovie().getCast());
        else mView.populateActorsList(new ArrayList<>());
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent apiTimeOutEvent) {
        // Only timeouts whose class name matches this model's simple name, ignoring case, close
        // the overlay and show the dialog.
        if(apiTimeOutEvent.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
            if(isWaitOverlayOpen()) closeWaitOverlay();
            FragmentActivity activity = mView.getActivity();
            if(activity == null) return;
            showDialogTimeout(activity);
        }
    }
}
