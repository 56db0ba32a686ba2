/*
 * Drives the cinema detail screen, which loads in two steps. The constructor shows a wait overlay
 * and requests the cinema. CinemaReceivedEvent then requests that cinema's movies, and
 * MoviesByCinemaReceivedEvent stores them and builds the view. Both handlers start location
 * tracking that shows the user's distance to the cinema. The location manager and listener are
 * kept in fields shared by setupGPS, the listener itself and onDestroy. Other bus handlers keep
 * favourites in step, toggle the search fragment, refresh the menu and handle timeouts.
 */
package com.torvelor.mvp.presenters.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.CinemaDetailSearchMenuEvent;
import com.torvelor.events.CinemaReceivedEvent;
import com.torvelor.events.FavoriteEventDetail;
import com.torvelor.events.GPSPermissionGrantedEvent;
import com.torvelor.events.MensajeCineFav;
import com.torvelor.events.MovieTheaterDetailProfileButtonEvent;
import com.torvelor.events.MoviesByCinemaReceivedEvent;
import com.torvelor.events.SearchMenuEvent;
import com.torvelor.events.ShowSnackBarEvent;
import com.torvelor.events.UpdateMenuEvent;
import com.torvelor.fragments.SearchSuggestionFragment;
import com.torvelor.mvp.models.activities.MovieTheaterDetailModel;
import com.torvelor.mvp.views.activities.MovieTheaterDetailView;
import com.torvelor.network.models.movieinfo.ListMovieDetailInfo;
import com.torvelor.network.models.movieinfo.MovieDetailInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.network.models.myprofile.ProfileDataRequest;
import com.torvelor.network.models.usersessionid.UserSessionId;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.SessionManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MovieTheaterDetailPresenter extends BaseActivityPresenter {

    /**
     * Counts ShowSnackBarEvents so the snackbar appears only for the first one this presenter
     * receives.
     */
    private int contShowSnack = 0;
    private LocationManager mLocationManager;
    /**
     * Holds at most one registered listener: setupGPS removes the old one before it creates the
     * next, and onDestroy removes the last one.
     */
    private LocationListener mLocationListener;
    private MovieTheaterDetailModel mModel;
    private MovieTheaterDetailView mView;

    public MovieTheaterDetailPresenter(MovieTheaterDetailModel model, MovieTheaterDetailView view) {
        super(model, view);
        mModel = model;
        mView = view;

        // The overlay is closed by onMoviesByCinemaReceived or onTimeoutError.
        showWaitOverlay(false);
        mModel.requestCinemaInfo(mModel.getCinemaId());
        setToolbarTitle(R.string.cinemas_title);
    }

    @Subscribe
    public void onCinemaInfoReceived(CinemaReceivedEvent event) {
        // GPS is set up on both callbacks. Each call removes the previous listener before it
        // registers a new one in mLocationListener.
        setupGPS();

        // Only a non-null cinema leads to the second request, for its movies.
        if (event.getCinema() != null) {
            mModel.requestMoviesByCinema(event.getCinema().getId());
        }
    }

    @Subscribe
    public void onMoviesByCinemaReceived(MoviesByCinemaReceivedEvent moviesByCinemaReceivedEvent) {
        closeWaitOverlay();
        // Movies go into the model before setupView, which receives this presenter and can reach
        // them through getMovies.
        mModel.setmMovies(moviesByCinemaReceivedEvent.getMovies());
        mView.setupView(mModel.getCinema(), mModel.getFilterItemNameFormat(), this);
        setupGPS();
    }

    public ListMovieDetailInfo getMovies() {
        return mModel.getMovies();
    }

    public UserSessionId getUserSessionId() {
        return mModel.getUserSessionId();
    }

    public ArrayList<MoviesCinemaObject> getCinemasForMovie(MovieDetailInfo movie) {
        return mModel.getCinemasForMovie(movie);
    }

    public ArrayList<SessionDetailInfo> getSessionsForMovie(MovieDetailInfo movie) {
        return mModel.getSessionsForMovie(movie);
    }

    /**
     * Without fine location permission, this asks for it with request code 123;
     * onGPSPermissionGranted calls this method again later. With permission, it shows a distance
     * at once from the last known fix and then registers a listener for live updates.
     */
    private void setupGPS() {
        final Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
        } else {
            mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && mLocationManager != null) {

                // Defaults to the network provider and switches to GPS whenever GPS is enabled.
                String provider = LocationManager.NETWORK_PROVIDER;

                if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER;
                }

                // The last known location may be null, and updateDistance then shows the
                // could-not-locate text.
                updateDistance(mModel.getCinema(), mLocationManager.getLastKnownLocation(provider));
                // Removing the old listener first keeps repeated calls from the two load events,
                // or from a permission grant, from stacking listeners.
                if (mLocationListener != null) {
                    mLocationManager.removeUpdates(mLocationListener);
                }
                mLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        updateDistance(mModel.getCinema(), location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        // Permission is checked again because it can change while the listener is
                        // registered. The enabled provider's last fix is used.
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && mLocationManager != null) {
                            updateDistance(mModel.getCinema(), mLocationManager.getLastKnownLocation(provider));
                        }
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        mView.setupDistanceText("(Active el GPS para conocer la distancia)");
                    }
                };

                // Updates come no more often than every 30000 ms and only after a move of at least
                // 10 m.
                mLocationManager.requestLocationUpdates(provider, 30000, 10, mLocationListener);

            } else {
                mView.setupDistanceText("(Permiso de GPS requerido para conocer la distancia)");
            }
        }
    }

    /**
     * Shows the straight-line distance from the location to the cinema. The cinema's coordinates
     * are strings parsed with Double.parseDouble, and the float metres from distanceTo are rounded
     * to an int.
     */
    private void updateDistance(MoviesCinemaObject cinema, Location location) {
        final Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }

        // A null location or a cinema without coordinates falls back to the could-not-locate text.
        if (location != null && cinema.getLatitude() != null && cinema.getLongitude() != null) {
            Location destination = new Location("passive");
            destination.setLatitude(Double.parseDouble(cinema.getLatitude()));
            destination.setLongitude(Double.parseDouble(cinema.getLongitude()));

            int distance = Math.round(location.distanceTo(destination));
            // 999 m is still shown in metres; 1000 m and above switch to kilometres.
            if (distance > 999) {
                // Kilometres with one decimal: 2750 m gives "2.8", and 2000 m "2" once ".0" is removed.
                mView.setupDistanceText(String.format(activity.getString(R.string.movie_theater_distance_km_sufix), distance / 1000f).replace(".0", ""));
            } else {
                // For example, 450 m gives "450" followed by the metres suffix.
                mView.setupDistanceText(String.valueOf(distance) + activity.getString(R.string.movie_theater_distance_sufix));
            }
        } else {
            mView.setupDistanceText("(No se ha podido establecer su ubicación)");
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return mView.onOptionsItemSelected(item);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return mView.onCreateOptionsMenu(menu);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return mView.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns true when the activity is gone. Request code 100 with RESULT_OK broadcasts
     * UpdateMenuEvent and also invalidates this view's menu.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mView.getActivity() == null) {
            return true;
        }

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            BusProvider.getInstance().post(new UpdateMenuEvent());
            mView.invalidateOptionsMenu();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is set only once permission was granted, so this null check also skips
        // removal when no listener was ever registered.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    @Subscribe
    public void onProfileButtonClick(MovieTheaterDetailProfileButtonEvent event) {
        // Passes the model's cinema list to SessionManager's profile menu handling, then logs the
        // click.
        SessionManager.manageMenuProfileEvent(mView.getActivity(), mModel.getmCinemas());
        FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinema("click_screen_detail_cinema", "buscar", "", "", "", "", "");
    }

    @Subscribe
    public void onUpdateMenu(UpdateMenuEvent event) {
        mView.getActivity().invalidateOptionsMenu();
    }

    @Subscribe
    public void onGPSPermissionGranted(GPSPermissionGrantedEvent event) {
        setupGPS();
    }

    @Subscribe
    public void onSearchMenuClick(SearchMenuEvent searchMenuEvent) {
        // If an entry tagged SEARCH_FRAGMENT_TAG can be popped, the search closes. Otherwise a new
        // SearchSuggestionFragment is added under that tag, so repeated clicks toggle it.
        if (!popBackStack("SEARCH_FRAGMENT_TAG"))
            goToFragment(new SearchSuggestionFragment(), "SEARCH_FRAGMENT_TAG");
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent event) {
        // Only timeouts naming this model's class are handled. The overlay closes even if the
        // activity is already gone.
        if (event.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
            if (isWaitOverlayOpen()) {
                closeWaitOverlay();
            }
            BaseActivity activity = mView.getActivity();
            if (activity == null) {
                return;
            }
            showDialogTimeout(activity);
        }
    }

    @Subscribe
    public void onSearchMenuClick(CinemaDetailSearchMenuEvent cinemaDetailSearchMenuEvent) {
        if (!popBackStack("SEARCH_FRAGMENT_TAG"))
            goToFragment(new SearchSuggestionFragment(), "SEARCH_FRAGMENT_TAG");
    }

    @Subscribe
    public void onFavoriteDateil(FavoriteEventDetail event) {
        // Updates the current user's in-memory preferred list first, then shared preferences, then
        // sends the event's full list to the server in a profile update built from the user
        // session id.
        if (event.isFavorite()) {
            BaseApplication.getInstance().getCurrentUser().getPreferredComplexList().add(event.getLoyaltyId());
        } else {
            BaseApplication.getInstance().getCurrentUser().getPreferredComplexList().remove(event.getLoyaltyId());
        }

        SharedpreferencesUtils.updateFavorites(event.getLoyaltyId());
        //Actualiza Variable Mi Cine Favorito
        mModel.updateData(new ProfileDataRequest.Bulder(mModel.getUserSessionId().getUsersessionid()).withReferredComplexList(event.getArray()).build());
    }

    public void onResume() {
        // Refreshes the favourite state each time the screen returns to the foreground.
        mView.setupFavorite();
    }

    @Subscribe
    public void onMensajeCineFav(MensajeCineFav event) {
        final Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        // Single-button notice: the negative text is empty and its listener is null, and the close
        // button only dismisses the dialog.
        showDialog(activity.getString(R.string.st_attention),
                activity.getString(R.string.st_favorite_movie_theater),
                "", activity.getString(R.string.st_cd_action_close), null, view -> {
                    closeDialog();

                });
    }

    @Subscribe
    public void onShowSnackBarEvent(ShowSnackBarEvent event) {
        if (contShowSnack == 0) {
            mView.showSnackBar(mView.getActivity().getResources().getString(R.string.snack_bar), R.color.colorPrimary, 2000);
        }
        // Counted even when no snackbar is shown, so every later event is ignored.
        contShowSnack++;
    }

}
