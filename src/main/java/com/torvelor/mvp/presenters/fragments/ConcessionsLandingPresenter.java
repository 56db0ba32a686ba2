/*
 * Runs the concessions landing screen inside the dashboard, where the user picks a cinema in a
 * spinner and continues into ConcessionsBuyProcessActivity. The candy highlight comes from the
 * application-wide cache or from a model request, and the response is cached once it arrives.
 * After location permission is granted, each location fix is stored in locationRealTime. The
 * cinema list is then sorted by distance and the spinner rebuilt. Spinner position 0 is treated as
 * no selection. When the model reports an active event, position 1 stands for the fest cinema and
 * real cinemas start at 2; otherwise they start at 1.
 */
package com.torvelor.mvp.presenters.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.torvelor.R;
import com.torvelor.activities.ConcessionsBuyProcessActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.GPSPermissionGrantedEvent;
import com.torvelor.events.HighLightsCandyReceivedEvent;
import com.torvelor.events.onConcessionsContinueClickEvent;
import com.torvelor.mvp.models.fragments.ConcessionsLandingModel;
import com.torvelor.mvp.presenters.activities.DashboardPresenter;
import com.torvelor.mvp.views.fragments.ConcessionsLandingView;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.SortUtils;
import com.torvelor.utils.location.LocationFestManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ConcessionsLandingPresenter extends BaseFragmentPresenter {

    ConcessionsLandingView mView;
    ConcessionsLandingModel mModel;
    /**
     * Cast in the constructor, so the hosting activity presenter must be a DashboardPresenter.
     */
    DashboardPresenter mDashboardPresenter;

    Location locationRealTime;

    public ConcessionsLandingPresenter(ConcessionsLandingModel model, ConcessionsLandingView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        this.mModel = model;
        this.mView = view;
        mDashboardPresenter = (DashboardPresenter) activityPresenter;
        mDashboardPresenter.expandToolBar();
        setToolbarTitle("Dulcería");

        setupSpinner();

        // Continue starts disabled.
        mView.enableContinueClick(false);

        // The highlight is requested only when the application has none cached;
        // onHighLightsCandyReceivedEvent fills that cache.
        if (BaseApplication.getInstance().getHighlightsCandyResponse() == null) {
            mModel.requestHightLights();
        } else {
            mView.loadHiglight(
                    BaseApplication.getInstance().getHighlightsCandyResponse().getImageURL(),
                    BaseApplication.getInstance().getHighlightsCandyResponse().getName(),
                    BaseApplication.getInstance().getHighlightsCandyResponse().getDescription());
        }

        checkPermission();

        FirebaseAnalyticsHelper.ConcessionsEvent.loadingConcessionsScreen("ConcessionsLandingFragment", "");
    }

    public void setupSpinner() {
        mView.setupSpinner(mModel.getCinemasArray());
    }

    public void setupSpinnerUpdate() {
        mView.setupSpinner(mModel.getCinemasArrayUpdate());
    }

    /**
     * With permission already granted, location updates start at once. Otherwise they start only
     * when a GPSPermissionGrantedEvent arrives.
     */
    private void checkPermission() {
        FragmentActivity activity = mView.getActivity();
        if (activity == null) return;

        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    123
            );
        } else {
            requestLocationCallback();
        }
    }

    /**
     * Sorting is skipped until a location is known. The update flag only chooses which cinema
     * array feeds the spinner.
     */
    public void updateCinemasList(boolean update) {

        if (locationRealTime != null) {
            SortUtils.sortCinemasByDistanceThenAlpha(mView.getActivity(), null,
                    locationRealTime, mModel.getCinemas(), 1);
        }

        if (update) {
            setupSpinnerUpdate();
        } else {
            setupSpinner();
        }
    }

    /**
     * Linear search returning the first cinema whose id equals the given one, or null. Both the
     * array and each item's id must be non-null.
     */
    public static MoviesCinemaObject searchObjectCinemaById(ArrayList<MoviesCinemaObject> array, String id) {

        for (MoviesCinemaObject item : array) {
            if (item.getId().equals(id))
                return item;
        }

        return null;
    }

    /**
     * A non-null fix is always stored. With event configuration active, the list is refreshed only
     * when validateLocationFest accepts the fix, and then with the update array. A null fix is
     * logged and the list is left as it was.
     */
    private void requestLocationCallback() {
        LocationFestManager.requestLocationUpdates(mView.getActivity(),
                location -> {
                    if (location != null) {
                        locationRealTime = location;
                        if (BaseApplication.getInstance().getConfigurationDataForEventActive()) {
                            if (LocationFestManager.validateLocationFest(locationRealTime,
                                    mView.getActivity(),
                                    BaseApplication.getInstance().getConfigurationDataForCoordinatesEvents()))
                            {
                                updateCinemasList(true);
                            }
                        }else {
                            updateCinemasList(false);
                        }
                    } else {
                        Log.e("ConcessionsLandingPresenter", "Location is null or permission not granted");
                    }
                });
    }

    private void sendConcessionsBuyProcessActivity(Activity activity) {
        var intent = new Intent(activity, ConcessionsBuyProcessActivity.class);

        // Position 1 under an active event maps to the cinema with the fixed id below. If no
        // cinema has that id, the intent carries no cinema extra.
        if (mModel.isActiveEvent() && mView.getSpinnerSelectedPosition() == 1) {
            var festCinema = searchObjectCinemaById(mModel.getCinemas(), "0000000056");

            if (festCinema != null) {
                intent.putExtra("CONCESSION_BUY_CINEMA_KEY", festCinema);
                intent.putExtra("CONCESSION_BUY_ACTIVE_EVENT_FEST", true);
            }
        } else {
            // Turns the spinner position into a list index. For example, position 3 gives cinema
            // index 1 with an event active, or index 2 without one.
            var cinemaIndex = mModel.isActiveEvent()? mView.getSpinnerSelectedPosition() - 2 :
                    mView.getSpinnerSelectedPosition() - 1;
            intent.putExtra("CONCESSION_BUY_CINEMA_KEY", mModel.getCinemas().get(cinemaIndex));
            intent.putExtra("CONCESSION_BUY_ACTIVE_EVENT_FEST", false);
        }

        // Prime is always false when the flow starts from this screen.
        intent.putExtra("CONCESSION_BUY_CINEMA_PRIME_KEY", false);
        activity.startActivity(intent);
    }

    @Subscribe
    public void onContinueClick(onConcessionsContinueClickEvent event) {
        var activity = mView.getActivity();
        if (activity == null) return;

        // Offline users get a dialog and the flow stops before any analytics or navigation.
        if (!BaseApplication.getInstance().isOnline()) {

            showDialog("Sin Internet", activity.getString(R.string.st_no_internet),
                    "", activity.getString(R.string.st_cd_action_close),
                    null, (view) -> closeDialog());
            return;
        }

        if (mView.getSpinnerSelectedPosition() != 0) {

            // With an event active, every selection is logged as "fest24". Otherwise the log uses
            // the name of the cinema at position minus one.
            var event_name = !mModel.isActiveEvent() ?
                    mModel.getCinemas().get(mView.getSpinnerSelectedPosition() - 1).getCapitalizedName() :
                    "fest24";
            FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsLandingFragment",
                    "continuar", event_name, null, null);

            sendConcessionsBuyProcessActivity(activity);
        }
    }

    @Subscribe
    public void onHighLightsCandyReceivedEvent(HighLightsCandyReceivedEvent event) {
        closeWaitOverlay();

        mView.loadHiglight(event.getHighlightsCandyResponse().getImageURL(),
                event.getHighlightsCandyResponse().getName(),
                event.getHighlightsCandyResponse().getDescription());

        // Caching the response lets later constructions skip the network request.
        BaseApplication.getInstance().setHighlightsCandyResponse(event.getHighlightsCandyResponse());
    }

    @Subscribe
    public void onGPSPermissionGranted(GPSPermissionGrantedEvent event) {
        if (mView.getActivity() == null)
            return;

        requestLocationCallback();
    }
}
