/*
 * Drives the movie list screen. setupTabs builds the tab row and reports tab switches to the
 * caller. setupFilters stores the lists that the filter buttons hand to the filter dialogs later.
 * showMovies replaces the pager adapter with the movies of the current tab. The set*Selection and
 * setMoreFiltersCount methods only relabel the three filter buttons. Filter taps do nothing until
 * setupFilters has supplied data and while the fragment has no activity.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.fragments.MultiselectionDialog;
import com.torvelor.fragments.ScheduleDialog;
import com.torvelor.network.models.CensureFilterData;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.DateFilterData;
import com.torvelor.network.models.FilterData;
import com.torvelor.network.models.FormatFilterData;
import com.torvelor.network.models.GenresFilterData;
import com.torvelor.network.models.LanguageFilterData;
import com.torvelor.network.models.MoreFilterData;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.utils.Constants;
import com.torvelor.views.adapters.HomePagerAdapter;

import java.util.ArrayList;

/**
 * Billboard tab: "Cartelera", "Próximamente" and, while a festival runs, its own tab; city and
 * date filters (single-choice sheet, types 1 and 3) and the other filters (multi-choice sheet,
 * type 8); the movies of the tab as pages that open the movie detail.
 */
public class MoviesListView extends BaseFragmentView {

    /**
     * Receives the tag of the newly selected tab, which is one of the three Constants tab tags set
     * in setupTabs.
     */
    public interface OnTabChangedListener {
        void onTabChanged(String tabTag);
    }

    @BindView(R.id.tab_layout_movies)
    TabLayout mTabLayout;
    @BindView(R.id.pager_movies)
    ViewPager mPagerMovies;
    @BindView(R.id.tv_empty_movies)
    TextView mTvEmptyMovies;
    @BindView(R.id.bt_filter_city)
    TextView mBtCity;
    @BindView(R.id.bt_filter_date)
    TextView mBtDate;
    @BindView(R.id.bt_more_filters)
    TextView mBtMoreFilters;

    /**
     * All filter lists and mCaller are held by reference from setupFilters and stay null until it
     * is called.
     */
    private ArrayList<CityFilterData> mCities;
    private ArrayList<DateFilterData> mDates;
    private ArrayList<MoreFilterData> mMore;
    private ArrayList<GenresFilterData> mGenres;
    private ArrayList<FormatFilterData> mFormats;
    private ArrayList<LanguageFilterData> mLanguages;
    private ArrayList<CensureFilterData> mCensures;
    private String mCaller;

    public MoviesListView(BaseFragment fragment, View view) {
        super(fragment, view);
    }

    /**
     * @param festivalName title of the festival tab, or null when no festival movie is on
     */
    public void setupTabs(String festivalName, OnTabChangedListener listener) {
        // Clearing the listeners and tabs first lets setupTabs run again (for example when a
        // festival appears) without duplicate tabs or stacked listeners.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.removeAllTabs();
        // The board tab is selected while it is added, before the listener below is attached, so
        // this first selection is never reported to the listener.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.movies_tab_board).setTag(Constants.TAG_MOVIES_LIST_BOARD_TAB), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.movies_tab_next_releases).setTag(Constants.TAG_MOVIES_LIST_NEXT_RELEASES_TAB));
        if (festivalName != null) {
            mTabLayout.addTab(mTabLayout.newTab().setText(festivalName).setTag(Constants.TAG_MOVIES_LIST_EVENTS_TAB));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag comes back as Object and is cast to String; every tab added above
                // carries a String tag.
                listener.onTabChanged((String) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Only stores references; nothing is shown until a filter button is tapped. The same caller
     * string is passed to both dialog kinds.
     */
    public void setupFilters(ArrayList<CityFilterData> cities, ArrayList<DateFilterData> dates, ArrayList<MoreFilterData> more,
                             ArrayList<GenresFilterData> genres, ArrayList<FormatFilterData> formats,
                             ArrayList<LanguageFilterData> languages, ArrayList<CensureFilterData> censures, String caller) {
        mCities = cities;
        mDates = dates;
        mMore = more;
        mGenres = genres;
        mFormats = formats;
        mLanguages = languages;
        mCensures = censures;
        mCaller = caller;
    }

    public void setCitySelection(FilterData city) {
        // A null selection falls back to the generic "city" title, so passing null resets the
        // button label.
        mBtCity.setText(city != null ? city.getFilterItemName() : getActivity().getString(R.string.schedule_filter_title_city));
    }

    public void setDateSelection(FilterData date) {
        mBtDate.setText(date != null ? date.getFilterItemName() : getActivity().getString(R.string.schedule_filter_title_date));
    }

    public void setMoreFiltersCount(int count) {
        // A positive count is inserted into the counted label, so 3 fills the label's placeholder
        // with 3. Zero or a negative count shows the plain label.
        mBtMoreFilters.setText(count > 0 ? String.format(getActivity().getString(R.string.movies_more_filters_count), count)
                : getActivity().getString(R.string.movies_more_filters));
    }

    public void showMovies(ArrayList<MovieObjectInfo> movies) {
        // Each call builds a new adapter and drops the old pages. The activity must be a
        // BaseActivity or the cast throws. movies must be non-null because isEmpty is called
        // below.
        mPagerMovies.setAdapter(new HomePagerAdapter((BaseActivity) getActivity(), getFragment().getActivityPresenter(),
                movies, HomePagerAdapter.TYPE_MOVIES));
        // With an empty list the pager still gets its empty adapter, and the empty-state text
        // becomes visible.
        mTvEmptyMovies.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.bt_filter_city)
    public void onCityClick() {
        // Filter type 1 is passed for cities and type 3 for dates; both open the single-choice
        // ScheduleDialog.
        showFilter(mCities, 1);
    }

    @OnClick(R.id.bt_filter_date)
    public void onDateClick() {
        showFilter(mDates, 3);
    }

    @OnClick(R.id.bt_more_filters)
    public void onMoreFiltersClick() {
        // Only mMore is checked; the genre, format, language and censure lists are passed on even
        // if they are still null.
        if (mMore == null || getActivity() == null) return;
        MultiselectionDialog.getInstance(mMore, mGenres, mFormats, mLanguages, mCensures, 8, mCaller)
                .show(getActivity().getSupportFragmentManager(), "");
    }

    private void showFilter(ArrayList<? extends FilterData> data, int filterType) {
        // getActivity is null once the fragment is detached, so a late tap opens nothing.
        if (data == null || getActivity() == null) return;
        // The final 0 and the empty fragment tag are passed as they are.
        ScheduleDialog.getInstance(data, filterType, mCaller, 0).show(getActivity().getSupportFragmentManager(), "");
    }
}
