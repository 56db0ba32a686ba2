/*
 * Feeds the cinema list screen from the application-wide cinema list, either at construction or
 * when a CinemasInfoLoadedEvent arrives, storing it in the model and pushing the filter options
 * and the filtered list to the view. Filter picks arrive as FilterEvents tagged with this
 * presenter's name; each one updates the model, marks the choice in the view and redraws the list.
 * Favourite and preferred-cinema events only ask the view to redraw, a ValidateMemberBackEvent
 * validates again with the stored session id, and MensajeCineFav shows a dialog with one close
 * button.
 */
package com.torvelor.mvp.presenters.fragments;

import com.squareup.otto.Subscribe;
import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.CinemasInfoLoadedEvent;
import com.torvelor.events.FavoriteEvent;
import com.torvelor.events.FilterEvent;
import com.torvelor.events.MensajeCineFav;
import com.torvelor.events.PreferredCinemasChangedEvent;
import com.torvelor.events.ValidateMemberBackEvent;
import com.torvelor.mvp.models.fragments.MovieTheaterListModel;
import com.torvelor.mvp.views.fragments.MovieTheaterListView;
import com.torvelor.network.models.CinemaTypeFilter;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.movieinfo.ListCinema;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;

/**
 * Presenter of the "Cines" tab: filters the app's cinema list by city and room format, keeps the
 * favourite hearts current and, the first time a member opens a cinema, validates the member
 * again with the stored session.
 */
public class MovieTheaterListPresenter extends BaseFragmentPresenter {

    /**
     * Sent to the view with the filter setup and compared, ignoring case, with each FilterEvent's
     * calling class name, so picks made on other screens' filter sheets are ignored here.
     */
    private static final String mSimpleName = "MovieTheaterListPresenter";

    private final MovieTheaterListModel mModel;
    private final MovieTheaterListView mView;

    public MovieTheaterListPresenter(MovieTheaterListModel model, MovieTheaterListView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        mModel = model;
        mView = view;
        setToolbarTitle(R.string.cinemas_title);
        // Opened from a notification or after the post-login restart, the cinemas may not be in
        // yet: the dashboard has asked for them and onCinemasLoaded fills the screen.
        if (BaseApplication.getInstance().getCines() != null) {
            setupCinemas(BaseApplication.getInstance().getCines());
        }
    }

    @Subscribe
    public void onCinemasLoaded(CinemasInfoLoadedEvent event) {
        setupCinemas(event.getCines());
    }

    /**
     * Replaces the model's cinemas, rebuilds the city and room-format options from them and
     * redraws; the constructor and the loaded event both come through here, so a second call just
     * repeats the whole setup.
     */
    private void setupCinemas(ListCinema cinemas) {
        mModel.setmCinemas(cinemas.getCinemas());
        mView.setupFilters(mModel.getCityFilterData(), mModel.getCinemaFilterTypes(), mSimpleName);
        showCinemas();
    }

    private void showCinemas() {
        CinemaTypeFilter format = mModel.getmCinemaTypeFilter();
        // With no format chosen, the list gets an empty string as the format label.
        mView.setupList(mModel.getFilteredCinemas(), format != null ? format.getFilterItemName() : "");
    }

    @Subscribe
    public void onFilterSelected(FilterEvent event) {
        if (!mSimpleName.equalsIgnoreCase(event.getCallingClassName())) return;
        // Type 1 casts the data to CityFilterData and type 5 to CinemaTypeFilter; any other type
        // changes no filter but still redraws the list.
        if (event.getFilterType() == 1) {
            mModel.setSelectedCity((CityFilterData) event.getData());
            mView.setCitySelection(event.getData());
        } else if (event.getFilterType() == 5) {
            mModel.setmCinemaTypeFilter((CinemaTypeFilter) event.getData());
            mView.setFormatSelection(event.getData());
        }
        showCinemas();
    }

    @Subscribe
    public void onFavorite(FavoriteEvent event) {
        mView.refreshList();
    }

    @Subscribe
    public void onPreferredCinemasChanged(PreferredCinemasChangedEvent event) {
        mView.refreshList();
    }

    @Subscribe
    public void onValidateMemberBack(ValidateMemberBackEvent event) {
        // Without a stored session nothing is validated and the event is dropped.
        if (SharedpreferencesUtils.getSessionId() != null) {
            mModel.validateMember(SharedpreferencesUtils.getSessionId().getUsersessionid());
        }
    }

    @Subscribe
    public void onMensajeCineFav(MensajeCineFav event) {
        // The texts come from the activity, so the dialog is skipped once the view is detached;
        // its close button only dismisses it.
        if (mView.getActivity() == null) return;
        showDialog(mView.getActivity().getString(R.string.st_attention),
                mView.getActivity().getString(R.string.st_favorite_movie_theater),
                "", mView.getActivity().getString(R.string.st_cd_action_close), null, v -> closeDialog());
    }
}
