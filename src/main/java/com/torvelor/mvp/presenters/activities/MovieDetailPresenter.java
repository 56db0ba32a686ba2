/*
 * Drives the movie detail screen. The constructor shows a wait overlay and asks the model for the
 * movie. The reply comes back as bus events to the @Subscribe methods, which fill the view with
 * the title, info line, tabs, top label and gallery. Session clicks go through up to two
 * confirmation dialogs before BuyProcessActivity opens with the movie, session and cinema as
 * extras. Trailer clicks open TrailerPlayerActivity. The getters forward to the model, so the view
 * and anything given this presenter read the same state.
 */
package com.torvelor.mvp.presenters.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.torvelor.R;
import com.torvelor.activities.BuyProcessActivity;
import com.torvelor.activities.TrailerPlayerActivity;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.MovieDetailProfileButtonClickEvent;
import com.torvelor.events.MovieDetailReceivedEvent;
import com.torvelor.events.MovieTrailerButtonClick;
import com.torvelor.events.SessionClickEvent;
import com.torvelor.events.UpdateMenuEvent;
import com.torvelor.mvp.models.activities.MovieDetailModel;
import com.torvelor.mvp.views.activities.MovieDetailView;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.DateFilterData;
import com.torvelor.network.models.FormatFilterData;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FacebookEventsLoggerHelper;
import com.torvelor.utils.FireBaseHelper;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.FormatsHelper;
import com.torvelor.utils.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class MovieDetailPresenter extends BaseActivityPresenter {
    private MovieDetailModel mModel;
    private MovieDetailView mView;
    /**
     * Compared case-insensitively against each MovieTrailerButtonClick's calling class, so this
     * presenter acts only on trailer clicks tagged with this name.
     */
    public static final String mClassName = "MovieDetailPresenter";
    /**
     * Assigned only when the user presses continue in the future-date dialog of onSessionClick.
     */
    SessionDetailInfo sessionSelected;

    public MovieDetailPresenter(MovieDetailModel mModel, MovieDetailView mView) {
        super(mModel, mView);
        this.mModel = mModel;
        this.mView = mView;

        // Opened before the request so that onMovieDetailsReceived or onTimeoutError can close it
        // when the request ends.
        showWaitOverlay();
        // The reply is asynchronous: it arrives as MovieDetailReceivedEvent, or as APITimeOutEvent
        // tagged with the model's simple class name.
        mModel.requestMovieDetails(mModel.getMovieId());
    }

    public void onResume() {
        mView.onResume();
        setToolbarTitle(R.string.movies_title);
    }

    public MoviesCinemaObject getCinema() {
        return mModel.getCinema();
    }

    public CityFilterData getSelectedCity() {
        return mModel.getSelectedCity();
    }

    public DateFilterData getSelectedDate() {
        return mModel.getSelectedDate();
    }

    public ArrayList<FormatFilterData> getSelectedFormat() {
        return mModel.getSelectedFormat();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return mView.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the activity is gone, so the result counts as handled. For request code
     * 100 with RESULT_OK it posts UpdateMenuEvent, so every bus subscriber refreshes its menu,
     * including this presenter's onUpdateMenu. Any other result returns false for the caller to
     * handle.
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

    public void requestLayoutWrapContentPager() {
        mView.requestLayoutWrapContentPager();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return mView.onCreateOptionsMenu(menu);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return mView.onPrepareOptionsMenu(menu);
    }

    public MovieObjectInfo getMovie() {
        return mModel.getMovie();
    }

    public boolean isGoToBuy() {
        return mModel.isGoToBuy();
    }

    public List<List<SessionDetailInfo>> getSessions() {
        return mModel.getSessions();
    }

    public void populateGalleryPager() {
        // When the trailer string is empty, a fixed video id is used instead; otherwise the
        // movie's trailer id is used. getTrailer() is dereferenced, so the movie must have a
        // non-null trailer string.
        String videoIdTemp = (mModel.getMovie().getTrailer().isEmpty()) ? "6xtILZoxwug" : mModel.getMovie().getTrailerId();
        mView.populatePager(mModel.getImagesGallery(), videoIdTemp);
    }

    @Subscribe
    public void onMovieTrailerButtonClick(MovieTrailerButtonClick event) {
        Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        // The bus delivers every MovieTrailerButtonClick to all registered subscribers, so this
        // filter keeps other screens' clicks from logging events and opening the player here.
        if (event.getCallingClass().equalsIgnoreCase(mClassName)) {
            //FB - Registro eventos virtual pageview Botón Mira el trailer
            FireBaseHelper.logVirtualEvent("Pel\u00edculas", "Ver Trailer", mModel.getMovie().getTitle(), "Pel\u00edculas | " + mModel.getMovie().getTitle() + " | Sinopsis");
            FirebaseAnalyticsHelper.MovieDetail.watchTrailer(mModel.getMovie().getTitle());
            FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinema("click_screen_detail_movie", "mira-el-trailer", mModel.getMovie().getTitle(), "", "", "", "");

            Intent intent = new Intent(activity, TrailerPlayerActivity.class);
            // The extra key must match what TrailerPlayerActivity reads.
            intent.putExtra("youtube_video_id", event.getVideoUrl());
            activity.startActivity(intent);
        }
    }

    @Subscribe
    public void onSessionClick(SessionClickEvent sessionClickEvent) {
        final Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        final SessionDetailInfo session = sessionClickEvent.getSession();
        // Parsing with yyyy-MM-dd gives midnight at the start of that day. A session today parses
        // to today's 00:00, which is not after now, so it skips the dialog; only sessions on later
        // days show it.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateString = dt.parse(sessionClickEvent.getSession().getDate());
            if (dateString.after(new Date())) {
                // The date is written with the Spanish month name, for example "5 de marzo", after
                // a line break.
                String message = "La fecha seleccionada para la funci\u00f3n es el  " + "\n"
                        + new SimpleDateFormat("d' de 'MMMM", Locale.forLanguageTag("es-ES")).format(dateString);

                FirebaseAnalyticsHelper.RegularPurchase.showMessageDialog("popup_movie", "popup-importante", session.getTime(), "0");
                // The cancel button only closes the dialog and logs. The continue button records
                // the session and then applies the same format check as sessions dated today or
                // earlier.
                showDialog(activity.getString(R.string.st_important),
                        message,
                        activity.getString(R.string.buy_process_btn_cancel),
                        activity.getString(R.string.buy_process_btn_continue_purchase), view -> {
                            closeDialog();
                            FirebaseAnalyticsHelper.RegularPurchase.showMessageDialog("popup_movie", "popup-cancelar-compra", session.getTime(), "0");
                        }, view -> {
                            closeDialog();
                            FirebaseAnalyticsHelper.RegularPurchase.showMessageDialog("popup_movie", "popup-continuar-compra", session.getTime(), "0");
                            sessionSelected = session;
                            // A session whose formats-and-languages text contains either marker
                            // needs one more confirmation and then reaches goToSeats with the flag
                            // true. Any other session goes straight to seats with false.
                            if (sessionClickEvent.getSession().getFormatsAndLanguages().contains("SIN VACUNA") ||
                                    sessionClickEvent.getSession().getFormatsAndLanguages().contains("NO VACUNA")) {
                                showMessageMovieTheaters(session);
                            } else {
                                goToSeats(activity, session, false);
                            }
                        });
            } else {
                // Same rule as in the continue button above, applied without the date dialog.
                if (sessionClickEvent.getSession().getFormatsAndLanguages().contains("SIN VACUNA") ||
                        sessionClickEvent.getSession().getFormatsAndLanguages().contains("NO VACUNA")) {
                    showMessageMovieTheaters(session);
                } else {
                    goToSeats(activity, session, false);
                }
            }
        } catch (ParseException e) {
            Timber.e("ERROR CONVERT DATE", e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Second confirmation for marked sessions. Cancel only closes the dialog; continue opens the
     * purchase flow with isRemainingPoints set to true. Nothing happens if the activity is already
     * gone.
     */
    private void showMessageMovieTheaters(SessionDetailInfo session) {
        Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        String message = activity.getString(R.string.st_function_type_validation);
        showDialog(activity.getString(R.string.st_important), message, activity.getString(R.string.st_cancel),
                activity.getString(R.string.st_continue), view -> {
                    closeDialog();
                },
                view -> {
                    closeDialog();
                    goToSeats(activity, session, true);
                });
    }

    /**
     * Opens the purchase flow. The extras carry the current movie and cinema from the model, the
     * chosen session and the flag, under these string keys.
     */
    private void goToSeats(Activity activity, SessionDetailInfo session, boolean isRemainingPoints) {
        Intent intent = new Intent(activity, BuyProcessActivity.class);
        intent.putExtra("MOVIEDETAIL_MOVIE_KEY", mModel.getMovie());
        intent.putExtra("MOVIEDETAIL_SESSION_KEY", session);
        intent.putExtra("MOVIEDETAIL_CINEMA_INFO_KEY", mModel.getCinema());
        intent.putExtra("IS_REMAINING_POINTS", isRemainingPoints);
        activity.startActivity(intent);
    }

    @Subscribe
    public void onProfileButtonClick(MovieDetailProfileButtonClickEvent event) {
        // Hands the model's cinema list to SessionManager's profile menu handling, then logs the
        // click.
        SessionManager.manageMenuProfileEvent(mView.getActivity(), mModel.getCinemas());
        FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinema("click_screen_detail_movie", "buscar", "", "", "", "", "");
    }

    @Subscribe
    public void onUpdateMenu(UpdateMenuEvent event) {
        // Reached through the UpdateMenuEvent that onActivityResult posts, among other sources.
        mView.getActivity().invalidateOptionsMenu();
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent event) {
        // Timeouts from other models also reach this subscriber, so only events naming this
        // model's class are handled. The overlay is closed before the activity check, so it is
        // closed even when the activity is gone.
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
    public void onMovieDetailsReceived(MovieDetailReceivedEvent event) {
        final Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        // Closed whatever the outcome, because this reply ends the request started in the
        // constructor.
        closeWaitOverlay();

        if (getMovie() == null || getMovie().getId() == null) {
            // A missing movie or id shows a one-button error dialog: the negative text is empty
            // and its listener is null. Accept closes the dialog and finishes the activity.
            showDialog(activity.getString(R.string.st_query_error), activity.getString(R.string.st_msg_query_error), "", activity.getString(R.string.accept), null, view -> {
                closeDialog();
                mView.getActivity().finish();
            });
        } else {
            mModel.setMovie(getMovie());
            mView.setTitle(getMovie().getTitle());
            // Builds "genre | formatted runtime | rating description".
            mView.setInfo(getMovie().getGenre() + " | " + FormatsHelper.getRunTimeFromMinutesFormatted(getMovie().getRunTime()) + " | " + getMovie().getRatingDescription());
            mView.setRestrictedIcon(getMovie().isRestricted());
            mView.setupPagerWithTabs(this, mModel.isGoToBuy(), mModel.getSessions(), mModel.getCinemas());
            // The first matching flag wins, in this order: coming soon, re-premiere, new release,
            // pre-sale, then the festival name, else empty. A movie flagged as both new release
            // and pre-sale shows "Estreno".
            String topLabel = getMovie().isComingSoon() ?
                    "Próximo Estreno" :
                    getMovie().isRePremiere() ?
                            "Re Estreno" :
                            getMovie().isNewRelease() ?
                                    "Estreno" :
                                    getMovie().isPreSale() ?
                                            "Preventa" :
                                            getMovie().getFestival() != null ?
                                                    getMovie().getFestival() : "";


            mView.setupTopLabel(topLabel);
            // Runs after the movie is known, because populateGalleryPager reads the movie's
            // trailer.
            populateGalleryPager();

            // Analytics for the loaded detail screen, keyed by the movie's title, genre and id.
            FirebaseAnalyticsHelper.Logged.registerSession(String.format("Ficha de producto - %s", getMovie().getTitle()));
            FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinema("loading_screen_detail_movie", "", getMovie().getTitle(), getMovie().getGenre(), "", "", "");
            FacebookEventsLoggerHelper.fbDetailMovie(getMovie().getTitle(), getMovie().getId(), getMovie().getGenre());
        }
    }
}
