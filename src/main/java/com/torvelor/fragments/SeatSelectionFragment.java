/*
 * Seat step screen: inflates fragment_seat_selection and gives the presenter three things: a new
 * SeatSelectionModel, a SeatSelectionView built on this fragment and mRootView, and the activity's
 * presenter, so that seat events reach the surrounding purchase. Each resume logs the screen
 * opening under the class's simple name.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.fragments.SeatSelectionModel;
import com.torvelor.mvp.presenters.fragments.SeatSelectionPresenter;
import com.torvelor.mvp.views.fragments.SeatSelectionView;
import com.torvelor.utils.FireBaseHelper;

/**
 * Seat step of the ticket purchase.
 */
public class SeatSelectionFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seat_selection, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new SeatSelectionPresenter(new SeatSelectionModel(), new SeatSelectionView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from a later step logs the screen again.
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
