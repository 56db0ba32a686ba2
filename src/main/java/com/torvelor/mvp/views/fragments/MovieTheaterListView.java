/*
 * Shows the list of cinemas with its city and room-format filter buttons. setupFilters must run
 * before the buttons are used: it stores the option lists and the caller that showFilter passes to
 * a ScheduleDialog, and a tap before then does nothing. setupList builds a fresh adapter on each
 * call, while refreshList only redraws the current one and does nothing before the first
 * setupList.
 */
package com.torvelor.mvp.views.fragments;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.adapters.MovieTheatersListAdapter;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.fragments.ScheduleDialog;
import com.torvelor.network.models.CinemaTypeFilter;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.FilterData;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;

import java.util.ArrayList;

/**
 * "Cines" tab: city and room-format filters (single-choice sheet, types 1 and 5) and the list of
 * cinemas with their distance and favourite heart.
 */
public class MovieTheaterListView extends BaseFragmentView {

    @BindView(R.id.bt_filter_city)
    TextView mBtCity;
    @BindView(R.id.bt_filter_format)
    TextView mBtFormat;
    @BindView(R.id.rv_movie_theaters)
    RecyclerView mRvMovieTheaters;
    @BindView(R.id.tv_empty_movie_theaters)
    TextView mTvEmpty;

    private ArrayList<CityFilterData> mCities;
    private ArrayList<CinemaTypeFilter> mFormats;
    /**
     * Passed on to ScheduleDialog unchanged each time a filter sheet is opened.
     */
    private String mCaller;
    private MovieTheatersListAdapter mAdapter;

    public MovieTheaterListView(BaseFragment fragment, View view) {
        super(fragment, view);
    }

    public void setupFilters(ArrayList<CityFilterData> cities, ArrayList<CinemaTypeFilter> formats, String caller) {
        mCities = cities;
        mFormats = formats;
        mCaller = caller;
    }

    public void setCitySelection(FilterData city) {
        mBtCity.setText(city.getFilterItemName());
    }

    public void setFormatSelection(FilterData format) {
        mBtFormat.setText(format.getFilterItemName());
    }

    /**
     * @param filterItemNameFormat the chosen room format, highlighted in each row and handed on
     *                             to the cinema detail ("" when none)
     */
    public void setupList(ArrayList<MoviesCinemaObject> cinemas, String filterItemNameFormat) {
        // Replaced on every call, so refreshList always works on the list given last.
        mAdapter = new MovieTheatersListAdapter(cinemas, filterItemNameFormat, getActivity());
        // With the location permission, each row shows its distance and the nearest come first.
        mAdapter.setLocationManager((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE));
        // The list is updated before it is attached to the RecyclerView, so the first draw already
        // uses it.
        mAdapter.updateCinemasList();
        mRvMovieTheaters.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvMovieTheaters.setAdapter(mAdapter);
        // cinemas must not be null; an empty list shows mTvEmpty instead of any rows.
        mTvEmpty.setVisibility(cinemas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void refreshList() {
        // Redraws the current rows without building a new adapter; before the first setupList
        // there is nothing to redraw.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.bt_filter_city)
    public void onCityClick() {
        // ScheduleDialog receives 1 as the filter type for the city options and 5 for the format
        // options.
        showFilter(mCities, 1);
    }

    @OnClick(R.id.bt_filter_format)
    public void onFormatClick() {
        showFilter(mFormats, 5);
    }

    private void showFilter(ArrayList<? extends FilterData> data, int filterType) {
        // No options yet, because setupFilters has not run, or no activity means no sheet is
        // opened.
        if (data == null || getActivity() == null) return;
        // Shown on the activity's fragment manager, with the stored caller and 0 as the last
        // argument.
        ScheduleDialog.getInstance(data, filterType, mCaller, 0).show(getActivity().getSupportFragmentManager(), "");
    }
}
