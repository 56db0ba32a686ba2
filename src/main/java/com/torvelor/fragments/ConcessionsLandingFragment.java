/*
 * Builds the candy landing from a cinema list: getInstance puts the cinemas in the arguments,
 * setPresenterInstance reads them back into a ConcessionsLandingModel, and the
 * ConcessionsLandingPresenter joins that model with a ConcessionsLandingView and the activity
 * presenter; each resume is logged to analytics.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.ConcessionsLandingModel;
import com.torvelor.mvp.presenters.fragments.ConcessionsLandingPresenter;
import com.torvelor.mvp.views.fragments.ConcessionsLandingView;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.utils.FireBaseHelper;

import java.util.ArrayList;

/**
 * "Dulcería" tab of the dashboard: candy highlight and the cinema to buy candy at.
 */
public class ConcessionsLandingFragment extends BaseFragment {

    private static final String CINEMAS_KEY = "CONCESSIONS_LANDING_CINEMAS";

    public static ConcessionsLandingFragment getInstance(ArrayList<MoviesCinemaObject> cinemas) {
        Bundle args = new Bundle();
        // The list is stored as given, so a null list from the caller is read back as null and
        // reaches the model as null.
        args.putParcelableArrayList(CINEMAS_KEY, cinemas);
        ConcessionsLandingFragment fragment = new ConcessionsLandingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_concessions_landing, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        // Read from the arguments rather than from a field, so the model gets the cinemas given at
        // creation even after the system recreates the fragment.
        ArrayList<MoviesCinemaObject> cinemas = requireArguments().getParcelableArrayList(CINEMAS_KEY);
        return new ConcessionsLandingPresenter(new ConcessionsLandingModel(cinemas),
                new ConcessionsLandingView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
