/*
 * Inflates the billboard layout and builds MoviesListPresenter with its own model and a
 * MoviesListView over this fragment and its root view. The presenter, not the fragment, holds the
 * logic, and no screen open is logged on resume.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.MoviesListModel;
import com.torvelor.mvp.presenters.fragments.MoviesListPresenter;
import com.torvelor.mvp.views.fragments.MoviesListView;

/**
 * "Películas" tab of the dashboard: the billboard with its tabs and filters.
 */
public class MoviesListFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movies_list, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new MoviesListPresenter(new MoviesListModel(), new MoviesListView(this, mRootView), getActivityPresenter());
    }
}
