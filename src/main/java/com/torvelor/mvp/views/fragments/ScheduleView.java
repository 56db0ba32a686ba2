/*
 * Runs the showtimes screen's three filter buttons and its session list. setupFilters stores the
 * city, cinema and date lists and the caller tag. Each button click then opens ScheduleDialog with
 * its list, its filter type and the last position recorded for it. The set...Selection methods
 * record the position and caption the user picked. setupExpandableRecycler rebuilds the session
 * list and its empty label and replaces the cinema list, while refreshRecycler only redraws the
 * current adapter. Until setupFilters runs, the lists are null and clicks open nothing.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.adapters.MovieTheaterAdapter;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.fragments.ScheduleDialog;
import com.torvelor.network.models.CinemaFilterData;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.DateFilterData;
import com.torvelor.network.models.FilterData;
import com.torvelor.network.models.expandable.ExpandableSession;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;

import java.util.ArrayList;

/**
 * Showtimes tab: city, cinema and date filters (each opens the single-choice sheet, types 1, 2
 * and 3) and the sessions grouped by cinema.
 */
public class ScheduleView extends BaseFragmentView {

    @BindView(R.id.bt_filter_city)
    TextView mBtCity;
    @BindView(R.id.bt_filter_cinema)
    TextView mBtCinema;
    @BindView(R.id.bt_filter_date)
    TextView mBtDate;
    @BindView(R.id.rv_sessions)
    RecyclerView mRvSessions;
    @BindView(R.id.tv_empty_sessions)
    TextView mTvEmptySessions;

    private ArrayList<CityFilterData> mCities;
    private ArrayList<CinemaFilterData> mCinemas;
    private ArrayList<DateFilterData> mDates;
    /**
     * Positions start at 0 and change only through the set...Selection methods. Each one is handed
     * back to the dialog on the next click of its button.
     */
    private int mCityPosition;
    private int mCinemaPosition;
    private int mDatePosition;
    private String mCaller;
    private MovieTheaterAdapter mAdapter;

    public ScheduleView(BaseFragment fragment, View view) {
        super(fragment, view);
    }

    public void setupFilters(ArrayList<CityFilterData> cities, ArrayList<CinemaFilterData> cinemas,
                             ArrayList<DateFilterData> dates, String caller) {
        mCities = cities;
        mCinemas = cinemas;
        mDates = dates;
        mCaller = caller;
    }

    public void setCitySelection(FilterData data, int filterType, int position) {
        // The stored index is what reopening the city sheet passes back, and the item's name
        // becomes the button caption.
        mCityPosition = position;
        mBtCity.setText(data.getFilterItemName());
    }

    public void setMovieTheaterSelection(FilterData data, int filterType, int position) {
        mCinemaPosition = position;
        mBtCinema.setText(data.getFilterItemName());
    }

    public void setDateSelection(FilterData data, int filterType, int position) {
        mDatePosition = position;
        mBtDate.setText(data.getFilterItemName());
    }

    /**
     * The cinema list follows the city chosen, so it is taken again with every rebuild.
     */
    public void setupExpandableRecycler(ArrayList<ExpandableSession> sessions, ArrayList<CinemaFilterData> cinemas,
                                       MovieObjectInfo movie) {
        // This replaces the list given to setupFilters, so the next cinema click offers the
        // cinemas passed here.
        mCinemas = cinemas;
        // A new adapter and layout manager are made on every call, so the previous list's scroll
        // position is not kept.
        mAdapter = new MovieTheaterAdapter(sessions, getFragment().getActivityPresenter(), movie, getActivity());
        mRvSessions.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvSessions.setAdapter(mAdapter);
        // The label shows only for an empty session list. For example, zero sessions gives VISIBLE
        // and one or more gives GONE.
        mTvEmptySessions.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void refreshRecycler() {
        // The null check lets this run before the first setupExpandableRecycler. It redraws the
        // existing adapter's rows without replacing the adapter.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.bt_filter_city)
    public void onCityClick() {
        showFilter(mCities, 1, mCityPosition);
    }

    @OnClick(R.id.bt_filter_cinema)
    public void onCinemaClick() {
        showFilter(mCinemas, 2, mCinemaPosition);
    }

    @OnClick(R.id.bt_filter_date)
    public void onDateClick() {
        showFilter(mDates, 3, mDatePosition);
    }

    private void showFilter(ArrayList<? extends FilterData> data, int filterType, int position) {
        // This returns quietly when setupFilters has not yet supplied this list or getActivity()
        // gives null, since the dialog needs both.
        if (data == null || getActivity() == null) return;
        ScheduleDialog.getInstance(data, filterType, mCaller, position)
                .show(getActivity().getSupportFragmentManager(), "");
    }
}
