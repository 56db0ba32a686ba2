/*
 * Drives the movies tab: the billboard, upcoming-releases and events sub-tabs, and the city, date
 * and multi-select filters. Movies reach setupMovies either from the application cache at
 * construction or from a MoviesInfoLoadedEvent; it copies the stored filter choices from
 * BaseApplication into the model and calls refresh, which every handler here also ends with.
 * Filter events are matched by this presenter's tag and written to both the model and
 * BaseApplication, and refresh then rebuilds the options and the list for the current sub-tab.
 */
package com.torvelor.mvp.presenters.fragments;

import com.squareup.otto.Subscribe;
import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.ClearFiltersEvent;
import com.torvelor.events.FilterEvent;
import com.torvelor.events.MoviesInfoLoadedEvent;
import com.torvelor.events.MultiselectionFilterEvent;
import com.torvelor.mvp.models.fragments.MoviesListModel;
import com.torvelor.mvp.views.fragments.MoviesListView;
import com.torvelor.network.models.CensureFilterData;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.DateFilterData;
import com.torvelor.network.models.FormatFilterData;
import com.torvelor.network.models.GenresFilterData;
import com.torvelor.network.models.LanguageFilterData;
import com.torvelor.network.models.movieinfo.ListMovieCacheInfo;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.utils.Constants;
import com.torvelor.utils.FireBaseHelper;

import java.util.ArrayList;

/**
 * Presenter of the billboard tab. The filter choices live in the model and are mirrored in
 * BaseApplication, so they survive leaving the tab and reach the movie detail; they are cleared
 * when the user switches tabs or clears them from the filter sheet.
 */
public class MoviesListPresenter extends BaseFragmentPresenter {

    /**
     * Tag of this screen in FilterEvent and MultiselectionFilterEvent; the filter sheet also
     * preselects the stored city and date for it.
     */
    private static final String mSimpleName = "MoviesListPresenter";

    private final MoviesListModel mModel;
    private final MoviesListView mView;
    /**
     * Current sub-tab; it picks which filter options refresh offers and which filtered list it
     * shows, and setupMovies resets it to the billboard.
     */
    private String mTabTag = Constants.TAG_MOVIES_LIST_BOARD_TAB;
    /**
     * The option lists last handed to the filter sheet; refresh replaces all four on every call,
     * and onMultiselectionFilter reads them back as the user's choices.
     */
    private ArrayList<GenresFilterData> mGenres;
    private ArrayList<FormatFilterData> mFormats;
    private ArrayList<LanguageFilterData> mLanguages;
    private ArrayList<CensureFilterData> mCensures;

    public MoviesListPresenter(MoviesListModel model, MoviesListView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        mModel = model;
        mView = view;
        setToolbarTitle(R.string.movies_title);
        // Without the cached billboard the dashboard has already asked for it; onMoviesLoaded fills
        // the screen when it arrives.
        if (BaseApplication.getInstance().getmCacheMovies() != null) {
            setupMovies(BaseApplication.getInstance().getmCacheMovies());
        }
    }

    @Subscribe
    public void onMoviesLoaded(MoviesInfoLoadedEvent event) {
        setupMovies(event.getMovies());
    }

    /**
     * Movies and every stored selection are set before refresh reads the model, so the first list
     * drawn already has the saved filters applied.
     */
    private void setupMovies(ListMovieCacheInfo movies) {
        BaseApplication app = BaseApplication.getInstance();
        mModel.setMovies(movies);
        mModel.setSelectedCity(app.getCitySelect());
        mModel.setSelectedDate(app.getDateSelect());
        mModel.setSelectedGenres(app.getGenreDataSelect());
        mModel.setSelectedFormat(app.getFormatDataSelect());
        mModel.setSelectedLanguage(app.getLanguageDataSelect());
        mModel.setSelectedCensure(app.getCensureSelect());
        mTabTag = Constants.TAG_MOVIES_LIST_BOARD_TAB;
        // The events sub-tab is offered, labelled with the festival name, only when the model
        // reports event movies; otherwise null is passed.
        mView.setupTabs(mModel.hasEventMovies() ? mModel.getFestivalName() : null, this::onTabChanged);
        FireBaseHelper.logOpenScreen("Cartelera");
        refresh();
    }

    /**
     * Any sub-tab switch logs the screen by its tag, with unknown tags counted as the billboard,
     * and clears all filters, which also redraws for the new tab.
     */
    private void onTabChanged(String tabTag) {
        mTabTag = tabTag;
        FireBaseHelper.logOpenScreen(Constants.TAG_MOVIES_LIST_NEXT_RELEASES_TAB.equals(tabTag) ? "Próximamente"
                : Constants.TAG_MOVIES_LIST_EVENTS_TAB.equals(tabTag) ? "Eventos" : "Cartelera");
        clearFilters();
    }

    /**
     * Offers the filter options of the current tab and shows its movies with the choices applied.
     */
    private void refresh() {
        mGenres = mModel.getGenresFilterData(mTabTag);
        mFormats = mModel.getFormatFilterData(mTabTag);
        mLanguages = mModel.getLanguagesFilterData(mTabTag);
        mCensures = mModel.getCensureFilterData(mTabTag);
        mView.setupFilters(mModel.getCityFilterData(), mModel.getDateFilterData(mTabTag), mModel.getMoreFilterData(),
                mGenres, mFormats, mLanguages, mCensures, mSimpleName);
        mView.setCitySelection(mModel.getSelectedCity());
        mView.setDateSelection(mModel.getSelectedDate());
        // The "more filters" badge takes its number from the model's genresFilterCount.
        mView.setMoreFiltersCount(mModel.genresFilterCount());

        ArrayList<MovieObjectInfo> movies;
        // Any tag other than the releases or events tags falls through to the regular billboard
        // list.
        switch (mTabTag) {
            case Constants.TAG_MOVIES_LIST_NEXT_RELEASES_TAB:
                movies = mModel.getNewReleasesFiltered();
                break;
            case Constants.TAG_MOVIES_LIST_EVENTS_TAB:
                movies = mModel.getMovieForEventFiltered();
                break;
            default:
                movies = mModel.getRegularMoviesFiltered();
        }
        mView.showMovies(movies);
    }

    @Subscribe
    public void onFilterSelected(FilterEvent event) {
        if (!mSimpleName.equalsIgnoreCase(event.getCallingClassName())) return;
        // Type 1 casts the data to CityFilterData and type 3 to DateFilterData; any other type
        // only redraws.
        if (event.getFilterType() == 1) {
            CityFilterData city = (CityFilterData) event.getData();
            mModel.setSelectedCity(city);
            BaseApplication.getInstance().setCitySelect(city);
        } else if (event.getFilterType() == 3) {
            DateFilterData date = (DateFilterData) event.getData();
            mModel.setSelectedDate(date);
            BaseApplication.getInstance().setDateSelect(date);
        }
        refresh();
    }

    /**
     * The sheet marked the choices on the lists it was given, which are this presenter's lists.
     */
    @Subscribe
    public void onMultiselectionFilter(MultiselectionFilterEvent event) {
        if (!mSimpleName.equalsIgnoreCase(event.getCallingClassName())) return;
        // Censure is a single choice: the last selected entry in list order wins, and with none
        // selected null is stored.
        CensureFilterData censure = null;
        for (CensureFilterData data : mCensures) {
            if (data.isSelected()) censure = data;
        }
        // The whole lists are passed, selected and unselected entries alike, not just the chosen
        // ones.
        mModel.setSelectedGenres(mGenres);
        mModel.setSelectedFormat(mFormats);
        mModel.setSelectedLanguage(mLanguages);
        mModel.setSelectedCensure(censure);
        BaseApplication app = BaseApplication.getInstance();
        app.setGenreDataSelect(mGenres);
        app.setFormatDataSelect(mFormats);
        app.setLanguageDataSelect(mLanguages);
        app.setCensureSelect(censure);
        refresh();
    }

    @Subscribe
    public void onClearFilters(ClearFiltersEvent event) {
        clearFilters();
    }

    /**
     * Resets the model and nulls every stored choice in BaseApplication, so a later setupMovies
     * restores nothing; the sheet's ClearFiltersEvent and every sub-tab switch both end here.
     */
    private void clearFilters() {
        mModel.resetFilterData();
        BaseApplication app = BaseApplication.getInstance();
        app.setCitySelect(null);
        app.setDateSelect(null);
        app.setGenreDataSelect(null);
        app.setFormatDataSelect(null);
        app.setLanguageDataSelect(null);
        app.setCensureSelect(null);
        refresh();
    }
}
