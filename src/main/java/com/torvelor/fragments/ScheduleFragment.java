/*
 * Builds SchedulePresenter in setPresenterInstance and resets a flag. On the first resume after
 * that, the presenter sets up its filters once, before the per-resume call. Later resumes only
 * call the presenter's onResume, and a new presenter resets the flag, so it too gets its filters
 * set up once.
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
import com.torvelor.mvp.models.fragments.ScheduleModel;
import com.torvelor.mvp.presenters.fragments.SchedulePresenter;
import com.torvelor.mvp.views.fragments.ScheduleView;

/**
 * Showtimes tab of the movie screen. The filters are set up once the presenter is on the bus,
 * because setting them posts the first date selection to it.
 */
public class ScheduleFragment extends BaseFragment {

    private SchedulePresenter mPresenter;
    /**
     * False until the first resume after a presenter is built, and it lets initiateFilters run
     * once per presenter. Example: build, resume, resume gives one initiateFilters call and two
     * onResume calls.
     */
    private boolean mFiltersInitiated;

    public static ScheduleFragment getInstance(BaseActivityPresenter presenter) {
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setActivityPresenter(presenter);
        return fragment;
    }

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        mPresenter = new SchedulePresenter(new ScheduleModel(), new ScheduleView(this, mRootView), getActivityPresenter());
        // Reset here, together with the new presenter, so a rebuilt presenter is not left without
        // filters.
        mFiltersInitiated = false;
        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mFiltersInitiated) {
            mFiltersInitiated = true;
            mPresenter.initiateFilters();
        }
        // Runs on every resume, and on the first one only after the filters are set up.
        mPresenter.onResume();
    }
}
