/*
 * Shows the movie detail tab by wiring a DetailPresenter to a new DetailModel and a DetailView
 * over the inflated fragment_detail layout.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.DetailModel;
import com.torvelor.mvp.presenters.fragments.DetailPresenter;
import com.torvelor.mvp.views.fragments.DetailView;

/**
 * Detail tab of the movie screen: synopsis, director, languages, formats and cast.
 */
public class DetailFragment extends BaseFragment {

    public static DetailFragment getInstance(BaseActivityPresenter presenter) {
        DetailFragment fragment = new DetailFragment();
        // The activity presenter is set on the fragment here rather than passed through arguments,
        // and setPresenterInstance later hands getActivityPresenter to DetailPresenter, so the tab
        // works with the presenter given to getInstance.
        fragment.setActivityPresenter(presenter);
        return fragment;
    }

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new DetailPresenter(new DetailModel(), new DetailView(this, mRootView), getActivityPresenter());
    }
}
