/*
 * Shows a movie's schedule filters (city, cinema, date) and its session list in a fragment, and
 * takes the starting selections from a MovieDetailPresenter when the hosting activity presenter is
 * one. initiateFilters copies that presenter's format, cinema, city and date into the
 * ScheduleModel. It hands the filter lists to the view, marks the matching entries, and then posts
 * a date FilterEvent on the event bus. onFilterSelected only handles FilterEvents tagged with this
 * class's simple name: it stores the chosen filter in the model and rebuilds the expandable
 * session list from the model. The other subscribers show a favourite-cinema notice, or a timeout
 * dialog when the timeout names the model class.
 */
package com.torvelor.mvp.presenters.fragments;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.FilterEvent;
import com.torvelor.events.MensajeCineFav;
import com.torvelor.mvp.models.fragments.ScheduleModel;
import com.torvelor.mvp.presenters.activities.MovieDetailPresenter;
import com.torvelor.mvp.views.fragments.ScheduleView;
import com.torvelor.network.models.CinemaFilterData;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.DateFilterData;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class SchedulePresenter extends BaseFragmentPresenter {

    /**
     * Tag put on every FilterEvent this presenter posts and passed to the view's setupFilters;
     * onFilterSelected compares incoming events against it ignoring case, so filter events tagged
     * by other screens are ignored.
     */
    public final static String mSimpleName = SchedulePresenter.class.getSimpleName();
    private ScheduleModel mModel;
    private ScheduleView mView;
    /**
     * Stays null unless the activity presenter is a MovieDetailPresenter; every read of the detail
     * screen's selections checks it first.
     */
    private MovieDetailPresenter mMovieDetailPresenter;

    public SchedulePresenter(ScheduleModel model, ScheduleView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        this.mView = view;
        this.mModel = model;
        // Only a MovieDetailPresenter supplies the movie; with any other activity presenter the
        // model's movie is not set here.
        if (activityPresenter instanceof MovieDetailPresenter) {
            this.mMovieDetailPresenter = (MovieDetailPresenter) activityPresenter;
            model.setMovie(mMovieDetailPresenter.getMovie());
        }
    }

    // Filter types: 1 = city, 2 = cinema, 3 = date
    public void initiateFilters() {
        if (mMovieDetailPresenter != null) {
            mModel.setSelectedFormat(mMovieDetailPresenter.getSelectedFormat());
        }
        FilterEvent filterEvent = null;
        // Branch order gives priority to a cinema chosen on the detail screen: city and date are
        // only applied when no cinema was chosen, and the last branch shows the lists with nothing
        // pre-selected.
        if (mMovieDetailPresenter != null && mMovieDetailPresenter.getCinema() != null) {
            CinemaFilterData cinemaSelectedFilterData = new CinemaFilterData(mMovieDetailPresenter.getCinema().getName(), mMovieDetailPresenter.getCinema().getId());
            cinemaSelectedFilterData.setSelected(true);
            mModel.setSelectedCinema(cinemaSelectedFilterData);
            ArrayList<CinemaFilterData> cinemas = mModel.getCinemaFilterData();
            // If no cinema id matches, the position stays 0 and no list entry is marked, although
            // the selected-cinema object itself is still marked as selected.
            int cinemaPosition = 0;
            for (int i = 0; i < cinemas.size(); i++) {
                if (cinemas.get(i).getCinemaId().equalsIgnoreCase(mModel.getSelectedCinema().getCinemaId())) {
                    cinemaPosition = i;
                    cinemas.get(i).setSelected(true);
                    break;
                }
            }
            mView.setupFilters(mModel.getCityFilterData(), cinemas, mModel.getDateFilterData(), mSimpleName);
            // Filter type 2 is cinema; setupFilters must run first so the view already holds the
            // lists this selection indexes into.
            mView.setMovieTheaterSelection(mModel.getSelectedCinema(), 2, cinemaPosition);
        } else if (mMovieDetailPresenter != null && (mMovieDetailPresenter.getSelectedCity() != null || mMovieDetailPresenter.getSelectedDate() != null)) {
            ArrayList<CityFilterData> filterData = mModel.getCityFilterData();
            ArrayList<DateFilterData> dateFilterData = mModel.getDateFilterData();
            int dateFilterPosition = 0;
            int cityFilterPosition = 0;
            if (mMovieDetailPresenter.getSelectedCity() != null) {
                mModel.setSelectedCity(mMovieDetailPresenter.getSelectedCity());
                for (int i = 0; i < filterData.size(); i++) {
                    CityFilterData selectedData = filterData.get(i);
                    // Cities are matched by name ignoring case and dates by their date string, and
                    // the first match wins; with no match the position stays 0 and nothing in the
                    // list is marked.
                    if (selectedData.getCityName().equalsIgnoreCase(mModel.getSelectedCity().getCityName())) {
                        cityFilterPosition = i;
                        filterData.get(i).setSelected(true);
                        break;
                    }
                }
            }
            if (mMovieDetailPresenter.getSelectedDate() != null) {
                mModel.setSelectedDate(mMovieDetailPresenter.getSelectedDate());
                for (int i = 0; i < dateFilterData.size(); i++) {
                    DateFilterData data = dateFilterData.get(i);
                    if (data.getDate().equalsIgnoreCase(mModel.getSelectedDate().getDate())) {
                        dateFilterPosition = i;
                        dateFilterData.get(i).setSelected(true);
                        break;
                    }
                }
            }
            ArrayList<CinemaFilterData> cinemas = mModel.getCinemaFilterData();
            mView.setupFilters(filterData, cinemas, dateFilterData, mSimpleName);
            // Selections are only pushed to the view for filters the detail screen supplied;
            // filter type 1 is city and 3 is date.
            if (mMovieDetailPresenter.getSelectedCity() != null) {
                mView.setCitySelection(mModel.getSelectedCity(), 1, cityFilterPosition);
            }
            if (mMovieDetailPresenter.getSelectedDate() != null) {
                mView.setDateSelection(mModel.getSelectedDate(), 3, dateFilterPosition);
            }
        } else {
            ArrayList<CityFilterData> filterData = mModel.getCityFilterData();
            ArrayList<CinemaFilterData> cinemas = mModel.getCinemaFilterData();
            ArrayList<DateFilterData> dates = mModel.getDateFilterData();
            mView.setupFilters(filterData, cinemas, dates, mSimpleName);
        }

        // A date event is posted whenever a date is available: the detail screen's date first,
        // otherwise the first entry of the date list; with a null or empty list nothing is posted.
        // Position 0 is sent in both cases.
        if (mMovieDetailPresenter != null && mMovieDetailPresenter.getSelectedDate() != null) {
            mModel.getSelectedDate().setSelected(true);
            filterEvent = new FilterEvent(mModel.getSelectedDate(), 3, 0, mSimpleName);
            getBus().post(filterEvent);
        } else {
            ArrayList<DateFilterData> dateFilterData = mModel.getDateFilterData();
            if (dateFilterData != null && !dateFilterData.isEmpty()) {
                dateFilterData.get(0).setSelected(true);
                filterEvent = new FilterEvent(dateFilterData.get(0), 3, 0, mSimpleName);
                getBus().post(filterEvent);
            }
        }
    }

    /**
     * Example: a type 2 event carrying a CinemaFilterData at position 4 marks position 4 in the
     * view, stores that cinema in the model, and then rebuilds the session list using the new
     * model state.
     */
    @Subscribe
    public void onFilterSelected(FilterEvent event) {
        String callingClass = event.getCallingClassName();
        if (!TextUtils.isEmpty(callingClass) && callingClass.equalsIgnoreCase(mSimpleName)) {
            // Each case casts the event data to the class matching its filter type. A type other
            // than 1, 2 or 3 skips the switch, but the session list is still rebuilt.
            switch (event.getFilterType()) {
                case 1:
                    mView.setCitySelection(event.getData(), event.getFilterType(), event.getPosition());
                    CityFilterData cityFilterData = (CityFilterData) event.getData();
                    mModel.setSelectedCity(cityFilterData);
                    break;
                case 2:
                    mView.setMovieTheaterSelection(event.getData(), event.getFilterType(), event.getPosition());
                    CinemaFilterData cinemaFilterData = (CinemaFilterData) event.getData();
                    mModel.setSelectedCinema(cinemaFilterData);
                    break;
                case 3:
                    mView.setDateSelection(event.getData(), event.getFilterType(), event.getPosition());
                    DateFilterData dateFilterData = (DateFilterData) event.getData();
                    mModel.setSelectedDate(dateFilterData);
                    break;
            }
            mView.setupExpandableRecycler(mModel.getExpandableSessions(), mModel.getCinemaFilterData(), mModel.getmMovie());
        }
    }


    @Subscribe
    public void onMensajeCineFav(MensajeCineFav mMensajeCineFav) {
        // The event can arrive while no activity is attached; in that case no dialog is shown.
        if (mView.getActivity() == null) return;
        showDialog("Atención", "¡Este cine es tu favorito! Si deseas modificarlo, hazlo desde tu perfil :)",
                "", "Cerrar", null, view -> {
                    closeDialog();
                });
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent timeOut) {
        // Timeouts are matched on the model class's simple name, not this presenter's, so only the
        // model's own requests open the dialog. The overlay is closed before the activity check,
        // so it is closed even when no dialog can be shown.
        if (timeOut.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
            if (isWaitOverlayOpen())
                closeWaitOverlay();
            FragmentActivity activity = mView.getActivity();
            if (activity == null) return;
            showDialogTimeout(activity);
        }
    }

    /**
     * Refreshes the session list when the fragment resumes, provided a view is present.
     */
    public void onResume() {
        if (mView != null)
            mView.refreshRecycler();
    }
}
