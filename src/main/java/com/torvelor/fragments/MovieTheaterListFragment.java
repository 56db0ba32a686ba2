/*
 * Inflates the cinema list layout and hands all behaviour to MovieTheaterListPresenter, built with
 * its own model and a view that wraps this fragment and its root view. Each resume logs a screen
 * open under the class's simple name.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.MovieTheaterListModel;
import com.torvelor.mvp.presenters.fragments.MovieTheaterListPresenter;
import com.torvelor.mvp.views.fragments.MovieTheaterListView;
import com.torvelor.utils.FireBaseHelper;

/**
 * "Cines" tab of the dashboard: the cinemas with their distance, filters and favourites.
 */
public class MovieTheaterListFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movie_theater_list, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new MovieTheaterListPresenter(new MovieTheaterListModel(), new MovieTheaterListView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not once at creation, so coming back to the tab counts as
        // another open.
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
