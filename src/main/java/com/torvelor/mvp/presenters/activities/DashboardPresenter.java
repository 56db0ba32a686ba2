/*
 * Runs the dashboard screen: it starts the startup load from its constructor and then reacts to
 * events on the Otto bus by swapping fragments, starting detail activities and showing dialogs.
 * The model sends authentication and data requests, and the data and error events that arrive
 * drive the presenter from the wait overlay to the first fragment through setInitialFragment. That
 * first fragment depends on whether sendViewNotification or sendViewDeepLink set a pending flag
 * before the data events fired. Cinema and movie lists are shared through the application
 * singleton: the bottom-navigation handlers check them before requesting them again, and onDestroy
 * clears them. Each logout path clears the stored account, the current user, the model's
 * registered flag, the saved user and the service token together.
 */
package com.torvelor.mvp.presenters.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.torvelor.R;
import com.torvelor.activities.ConcessionsBuyProcessActivity;
import com.torvelor.activities.DashboardActivity;
import com.torvelor.activities.LoginActivity;
import com.torvelor.activities.MaintanceActivity;
import com.torvelor.activities.MemberPurchasesActivity;
import com.torvelor.activities.MovieDetailActivity;
import com.torvelor.activities.MovieTheaterDetailActivity;
import com.torvelor.activities.PlanetPremiumActivity;
import com.torvelor.activities.PromotionsActivity;
import com.torvelor.activities.RetryActivity;
import com.torvelor.activities.ShowAdvertisingActivity;
import com.torvelor.activities.ShowAdvertisingPrimeActivity;
import com.torvelor.activities.TrailerPlayerActivity;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.events.APIErrorEvent;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.AdvertisementsReceivedEvent;
import com.torvelor.events.BottomNavHeightRequestEvent;
import com.torvelor.events.CinemasInfoLoadedEvent;
import com.torvelor.events.CinesButtonClickEvent;
import com.torvelor.events.DesloguearEvent;
import com.torvelor.events.DulceriaButtonClickEvent;
import com.torvelor.events.FavoriteEvent;
import com.torvelor.events.GetHighlightsErrorEvent;
import com.torvelor.events.GetHighlightsEvent;
import com.torvelor.events.GetMoviesSuccessEvent;
import com.torvelor.events.GoToRegisterEvent;
import com.torvelor.events.HandleRegisterItemEvent;
import com.torvelor.events.HighlightClickEvent;
import com.torvelor.events.HighlightVideoClickEvent;
import com.torvelor.events.HomeButtonClickEvent;
import com.torvelor.events.LaunchLoginActivityFromFavsEvent;
import com.torvelor.events.LogoutEvent;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.events.MoreButtonClickEvent;
import com.torvelor.events.MovieDetailClickEvent;
import com.torvelor.events.MovieTheaterClickEvent;
import com.torvelor.events.MovieTrailerButtonClick;
import com.torvelor.events.MoviesButtonClickEvent;
import com.torvelor.events.MoviesInfoLoadedEvent;
import com.torvelor.events.NoInternetConnectionEvent;
import com.torvelor.events.PlaceHolderClickEvent;
import com.torvelor.events.ProfileButtonClickEvent;
import com.torvelor.events.ProfileButtonClickEventLogout;
import com.torvelor.events.RetryLoadServices;
import com.torvelor.events.RetryScreenEvent;
import com.torvelor.events.ScreenMaintanceEvent;
import com.torvelor.events.SearchMenuEvent;
import com.torvelor.events.ShowAdvertisingEvent;
import com.torvelor.events.SocialMediaBannerButtonClickEvent;
import com.torvelor.events.UpdateMenuEvent;
import com.torvelor.events.UserSessionIdLoginReceivedEvent;
import com.torvelor.events.ValidateMemberEvent;
import com.torvelor.events.VersionEvent;
import com.torvelor.fragments.ConcessionsLandingFragment;
import com.torvelor.fragments.ConstructionFragment;
import com.torvelor.fragments.HomeFragment;
import com.torvelor.fragments.JoinUsFragment;
import com.torvelor.fragments.MoreFragment;
import com.torvelor.fragments.MovieTheaterListFragment;
import com.torvelor.fragments.MoviesListFragment;
import com.torvelor.fragments.SearchSuggestionFragment;
import com.torvelor.fragments.UnexpectedErrorFragment;
import com.torvelor.mvp.models.activities.DashboardModel;
import com.torvelor.mvp.views.activities.DashboardView;
import com.torvelor.network.ServiceProvider;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.CurrentUser;
import com.torvelor.network.models.DateFilterData;
import com.torvelor.network.models.GenresFilterData;
import com.torvelor.network.models.highlights.Highlight;
import com.torvelor.network.models.movieinfo.ListCinema;
import com.torvelor.network.models.movieinfo.ListMovieCacheInfo;
import com.torvelor.network.models.myprofile.ProfileDataRequest;
import com.torvelor.network.models.responses.HighlightsCandyResponse;
import com.torvelor.network.models.responses.ValidateMemberResponse;
import com.torvelor.network.models.usersessionid.UserSessionId;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.FireBaseHelper;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.SessionManager;
import com.torvelor.utils.helpers.FavoritesManager;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Holds per-screen navigation state (filter selections, pending notification or deep-link routing,
 * the back-press timer) next to the model and view it was built with.
 */
public class DashboardPresenter extends BaseActivityPresenter {

    /**
     * Compared with the calling class carried by trailer events, so that only events tagged with
     * this name open a trailer from here.
     */
    public static final String mClassName = "DashboardPresenter";
    /**
     * Created lazily and reused, so routes that return to home through setInitialHome or
     * onValidateMember show the same HomeFragment instance.
     */
    private HomeFragment mHomeFragmentInstance;
    private Gson gson = new Gson();
    /**
     * Set by the first back press and cleared by mBackPressRunnable 2000 ms later; a second press
     * while it is true finishes the task.
     */
    private boolean mBackAlreadyPressed = false;
    /**
     * True between sendViewNotification and the end of setInitialNotification; it routes startup
     * to the notification target and stops the prime advertising screen from opening.
     */
    private boolean mNotificationPressed = false;
    /**
     * True between sendViewDeepLink and the end of setInitialDeepLink; checked only after the
     * notification flag.
     */
    private boolean mDeepLinkPressed = false;
    private final Runnable mBackPressRunnable = new Runnable() {
        @Override
        public void run() {
            mBackAlreadyPressed = false;
        }
    };

    /**
     * Created on the thread that builds the presenter, so the reset runnable runs on that thread's
     * looper.
     */
    private Handler mBackPressHandler = new Handler();
    /**
     * Stays 0 until handleWindowFocusChanged reads a nonzero bottom-navigation height.
     */
    private int mBottomMargin = 0;
    /**
     * Set only by onValidateMember; for a registered user, onGetMoviesSuccess waits for it before
     * it leaves the startup overlay.
     */
    private boolean mUserLoggedIn = false;

    /**
     * Menu option names matched against ValidateMemberEvent.getMenuOptionName(); any other
     * non-null name is treated there as a movie id.
     */
    public String BTN_HOME = "HOME";
    private String BTN_MOVIES = "MOVIES";
    private String BTN_THEATER = "THEATER";
    private String BTN_CANDY = "CANDY";
    private String BTN_SEARCH = "SEARCH";
    private String HIGHLIGHT = "HIGHLIGHT";

    private DashboardModel mModel;
    private DashboardView mView;
    /**
     * Filter selections stored by reference through the setters below; no copies are made.
     */
    private CityFilterData mSelectedCity;
    private DateFilterData mSelectedDate;
    MoviesListFragment mMoviesListFragment;
    private ArrayList<GenresFilterData> mSelectedGenres;
    /**
     * Built on the first cinemas tap and reused on later taps.
     */
    MovieTheaterListFragment mMovieTheaterListFragment;
    /**
     * Presenter-side copies of the lists delivered by the loaded events; the application singleton
     * holds the same objects.
     */
    private ListMovieCacheInfo mMovies;
    private ListCinema mCinemas;
    /**
     * Raw section strings from sendViewNotification and sendViewDeepLink; setInitialNotification
     * may overwrite its value with the part before the first hyphen.
     */
    private String mSectionNotification;
    private String mSectionDeepLink;
    private boolean searchClick = false;
    /**
     * When true, an advertisements-received event also asks the model to open the pending
     * notification.
     */
    private boolean tokenActivity = false;

    /**
     * The startup requests go out here, so the bus handlers below see their results after
     * construction.
     */
    public DashboardPresenter(DashboardModel model, DashboardView view) {
        super(model, view);
        this.mModel = model;
        this.mView = view;
        loadServices();
    }

    /**
     * Offline, it only shows the error fragment. Online, it checks the stored member, opens the
     * wait overlay and clears the application's disabled-seat selection. It then either sends a
     * full authentication request or, when a token-authenticated flag is already stored,
     * initializes the service with the stored initial token and goes straight to the model's
     * post-authentication step. The overlay is closed later by the data or error handlers.
     */
    public void loadServices() {
        if (isOnline()) {
            checkForRegisteredUser();
            showWaitOverlay();
            BaseApplication.getInstance().setSelectedDisabledSeats("");
            if (!SharedpreferencesUtils.getTokenAuthenticate()) {
                mModel.sendAuthenticateRequest();
            } else {
                BaseApplication.getInstance().initializeService(SharedpreferencesUtils.getTokenAuthenticateInitial());
                mModel.doAfterAuthenticate();
            }
        } else {
            onNoInternetConnection();
        }
    }

    /**
     * Opens the prime advertising screen while a stored prime purchase is inside its window. The
     * window starts 30 minutes before the stored start and ends one hour before start plus
     * duration. For example, a 10:00 start with a 3 h duration gives dateVigency = 2 h and end =
     * 12:00, so the screen opens between 9:30 and 12:00. From 12:00 on, the stored prime data is
     * wiped. A zero duration or start keeps the data and shows nothing.
     */
    public void showAdvertisingPrime() {
        if (SharedpreferencesUtils.getBuyConcessionPrime()
                && BaseApplication.getInstance().getConfigurationDataForNameV2("delivery_prime")
                && BaseApplication.getInstance().getConfigurationDataForCinemaV2("delivery_prime", SharedpreferencesUtils.getCinemaPrime())) {
            if (SharedpreferencesUtils.getDurationFunctionPrime() != 0L) {
                // A duration under one hour makes dateVigency negative, which puts end before the
                // start; the screen then never opens, and the data is cleared once the current
                // time reaches end.
                long dateVigency = (SharedpreferencesUtils.getDurationFunctionPrime() - 3600 * 1000);
                if (SharedpreferencesUtils.getStartDateFunctionPrime() != 0L) {
                    long end = SharedpreferencesUtils.getStartDateFunctionPrime() + dateVigency;
                    Calendar today = Calendar.getInstance();
                    if ((SharedpreferencesUtils.getStartDateFunctionPrime() - 1800 * 1000 <= today.getTimeInMillis() && end >= today.getTimeInMillis() && !mNotificationPressed)) {
                        Intent intent = new Intent(mView.getActivity(), ShowAdvertisingPrimeActivity.class);
                        mView.getActivity().startActivity(intent);
                    }
                    if (today.getTimeInMillis() >= end) {
                        SharedpreferencesUtils.setStartDateFunctionPrime(0L);
                        SharedpreferencesUtils.setCinemaPrime("");
                        SharedpreferencesUtils.setDurationFunctionPrime(0L);
                        SharedpreferencesUtils.setBuyConcessionPrime(false);
                    }
                }
            }
        } else {
            // If the purchase flag or either delivery_prime configuration check fails, the stored
            // prime data is discarded, even when a window is still pending.
            SharedpreferencesUtils.setStartDateFunctionPrime(0L);
            SharedpreferencesUtils.setCinemaPrime("");
            SharedpreferencesUtils.setDurationFunctionPrime(0L);
            SharedpreferencesUtils.setBuyConcessionPrime(false);
        }
    }

    @Override
    public DashboardModel getmModel() {
        return mModel;
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        return mView.onOptionsItemSelected(item);
    }

    /**
     * Clearing the application-wide cinemas and movie cache makes the next dashboard's navigation
     * handlers request them again, because they test these for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().setCines(null);
        BaseApplication.getInstance().setmCacheMovies(null);
    }

    /**
     * A zero height is ignored, so mBottomMargin keeps its last nonzero value, and fragments hear
     * about the height only through the bus event.
     */
    public void handleWindowFocusChanged() {
        if (mView.getBottomNavHeight() != 0) {
            mBottomMargin = mView.getBottomNavHeight();
            getBus().post(new BottomNavHeightRequestEvent(mView.getBottomNavHeight()));
        }
    }

    public int getBottomMargin() {
        return mBottomMargin;
    }

    /**
     * Returns true when the press is consumed. A null activity or an activity other than
     * DashboardActivity returns false, so the caller falls back to its default back handling.
     */
    public boolean handleBackPress() {
        BaseActivity activity = mView.getActivity();
        if (activity == null) return false;

        if (activity instanceof DashboardActivity) {
            // A second press inside the 2000 ms window calls finishAffinity; the steps below still
            // run afterwards.
            if (mBackAlreadyPressed) {
                activity.finishAffinity();
            }
            // On the search suggestions screen, back pops that screen instead of arming the exit
            // warning.
            if (getCurrentFragment() instanceof SearchSuggestionFragment) {
                activity.getSupportFragmentManager().popBackStack();
            } else {
                mBackAlreadyPressed = true;
                Toast.makeText(activity, R.string.exit_warning, Toast.LENGTH_SHORT).show();
                // Clears mBackAlreadyPressed after 2 s, so two presses further apart only show the
                // warning again.
                mBackPressHandler.postDelayed(mBackPressRunnable, 2000);
            }
            return true;
        }
        return false;
    }

    /**
     * Decides whether the stored member counts as registered: both a stored account and a saved
     * user are needed. With no saved user, it also asks the model for a new user session id. A
     * registered member without a stored session id is logged out locally by the same steps the
     * logout handlers use.
     */
    public void checkForRegisteredUser() {
        BaseActivity activity = mView.getActivity();
        if (activity == null) return;

        ValidateMemberResponse savedUser = SharedpreferencesUtils.getSavedUser();
        if (savedUser == null) {
            // The request is sent even when an account exists, so a half-stored login still gets a
            // fresh session id.
            mModel.requestUserSessionId();
        }
        mModel.setUserRegistered(AccountManagerUtility.userAlreadyLogged(activity) && savedUser != null);
        if (mModel.isUserRegistered()) {
            // Reads the saved user again, which is the same non-null record tested above.
            ValidateMemberResponse loyaltyResponse = SharedpreferencesUtils.getSavedUser();
            BaseApplication.getInstance().setCurrentUser(loyaltyResponse);
            if (SharedpreferencesUtils.getSessionId() != null) {
                mModel.setUserSessionId(SharedpreferencesUtils.getSessionId().getUsersessionid());
            } else {
                AccountManagerUtility.deleteAccount(mView.getActivity());
                BaseApplication.getInstance().setCurrentUser((CurrentUser) null);
                mModel.setUserRegistered(false);
                SharedpreferencesUtils.saveUser(null);
                ServiceProvider.getsInstance().invalidateUserToken();
            }
        }
    }

    /**
     * Local logout: removes the stored account, clears the current user, the registered flag and
     * the saved user, and invalidates the service token.
     */
    @Subscribe
    public void desloguear(DesloguearEvent desloguearEvent) {
        if (mView.getActivity() == null) return;

        AccountManagerUtility.deleteAccount(mView.getActivity());
        BaseApplication.getInstance().setCurrentUser((CurrentUser) null);
        mModel.setUserRegistered(false);
        SharedpreferencesUtils.saveUser(null);
        ServiceProvider.getsInstance().invalidateUserToken();
    }

    @Subscribe
    public void goMaintance(ScreenMaintanceEvent screenMaintance) {
        Activity activity = mView.getActivity();
        if (activity == null) return;
        activity.startActivity(new Intent(activity, MaintanceActivity.class));
    }

    @Subscribe
    public void goRetry(RetryScreenEvent retryScreenEvent) {
        Activity activity = mView.getActivity();
        if (activity == null) return;
        activity.startActivity(new Intent(activity, RetryActivity.class));
    }

    public ListMovieCacheInfo getCache() {
        return mModel.getCache();
    }

    public List<Highlight> getHighlights() {
        return mModel.getHighlights();
    }

    public HighlightsCandyResponse getHighlightsCandy() {
        return mModel.getHighlightsCandy();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return mView.onCreateOptionsMenu(menu);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return mView.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns true when the result is handled. A null activity also returns true, so the caller
     * does nothing more. Only RESULT_OK with request codes 100, 101 or 102 does any work.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        BaseActivity activity = mView.getActivity();
        if (activity == null) return true;
        // After a login for code 100, the dashboard restarts in a cleared task and receives the
        // current fragment's simple name and any pending favorite cinema id, so it can restore the
        // screen and finish the favorite.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Intent i = new Intent(activity, DashboardActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("CURRENT_FRAGMENT", getCurrentFragment().getClass().getSimpleName());
            i.putExtra("CINEMA_TO_ADD_TO_FAVS", mModel.getLoyaltyCinemaIdToFav());
            activity.startActivity(i);
            activity.finish();
            return true;
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (BaseApplication.getInstance().getCines() != null) {
                mView.updateHandleRegister(true);
                SessionManager.showProfile(mView.getActivity(), BaseApplication.getInstance().getCines().getCinemas());
            }
            return true;
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            mView.updateHandleRegister(true);
            Intent i = new Intent(activity, MemberPurchasesActivity.class);
            i.putExtra("query", "BENEFITS");
            activity.startActivity(i);
            return true;
        }
        return false;
    }

    public CityFilterData getSelectedCity() {
        return mSelectedCity;
    }

    public void setSelectedCity(CityFilterData mSelectedCity) {
        this.mSelectedCity = mSelectedCity;
    }

    public DateFilterData getSelectedDate() {
        return mSelectedDate;
    }

    public void setSelectedDate(DateFilterData mSelectedDate) {
        this.mSelectedDate = mSelectedDate;
    }

    public ArrayList<GenresFilterData> getSelectedGenres() {
        return mSelectedGenres;
    }

    public void setSelectedGenres(ArrayList<GenresFilterData> mSelectedGenres) {
        this.mSelectedGenres = mSelectedGenres;
    }

    /**
     * Closes the overlay and shows an update dialog with the event's message. Its button opens the
     * app's store page through the market scheme and falls back to the https store page when no
     * installed app handles that scheme.
     */
    @Subscribe
    public void onVersionError(VersionEvent event) {
        // ocultar imagen de carga
        if (isWaitOverlayOpen()) {
            closeWaitOverlay();
        }
        final Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        Drawable df = activity.getResources().getDrawable(R.drawable.actualizar);
        showDialog("Nos Actualizamos", event.getMensaje(), "", "Aceptar", null, df, null, v -> {
            String appPackageName = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });
    }

    @Subscribe
    public void onAdvertisementReceivedEvent(AdvertisementsReceivedEvent event) {
        event.getAds();
        // The advertisements are read but not used here; the event only serves as the trigger for
        // opening a pending notification.
        if (tokenActivity) {
            mModel.requestOpenNotification();
        }
    }

    /**
     * Removes the top fragment and runs the whole startup sequence again.
     */
    @Subscribe
    public void onReloadServices(RetryLoadServices retryLoadServices) {
        mView.getActivity().getSupportFragmentManager().popBackStack();
        loadServices();
    }

    /**
     * Adds or removes the loyalty cinema id in the current user's preferred list, updates the
     * stored favorites, then sends a profile update with the list the event carries. It assumes a
     * logged-in member, because the current user and the model's session id are both dereferenced.
     */
    @Subscribe
    public void onFavorite(FavoriteEvent favoriteEvent) {
        if (favoriteEvent.isFavorite()) {
            BaseApplication.getInstance().getCurrentUser().getPreferredComplexList().add(favoriteEvent.getLoyaltyId());
        } else {
            BaseApplication.getInstance().getCurrentUser().getPreferredComplexList().remove(favoriteEvent.getLoyaltyId());
        }
        SharedpreferencesUtils.updateFavorites(favoriteEvent.getLoyaltyId());
        ProfileDataRequest profileDataRequest = new ProfileDataRequest.Bulder(getUserSessionId().getUsersessionid())
                .withReferredComplexList(favoriteEvent.getArray())
                .build();
        mModel.updateData(profileDataRequest);
    }

    /**
     * Once a new session id arrives, the stored account is logged in again with its stored name
     * and password. With no stored account, only the overlay closes.
     */
    @Subscribe
    public void onUserSessionIdLoginReceived(UserSessionIdLoginReceivedEvent event) {
        BaseActivity activity = mView.getActivity();
        if (activity == null) return;
        closeWaitOverlay();
        Account account = AccountManagerUtility.getLoggedAccount(activity);
        if (account != null) {
            AccountManager am = AccountManager.get(activity);
            mModel.login(account.name, am.getPassword(account), event.getUserSessionId());
        }
    }

    /**
     * Pops back to an existing home entry if there is one, and pushes a new HomeFragment only when
     * the pop fails; offline, the error fragment is shown instead.
     */
    @Subscribe
    public void onHomeButtonClick(HomeButtonClickEvent event) {
        mView.updateHandleRegister(false);
        if (isOnline()) {
            if (!popBackStack("HOME_FRAGMENT_TAG")) {
                goToFragment(new HomeFragment(), "HOME_FRAGMENT_TAG");
            }
            eventFooter("inicio");
        } else {
            goToFragment(new UnexpectedErrorFragment(), "ERROR_FRAGMENT_TAG");
        }
    }

    /**
     * Checks the second navigation item. Online, it requests movies when the shared cache is
     * empty, because the list screen is pushed without waiting and onMoviesLoaded later closes the
     * overlay. It also requests a session id when no current user is loaded. Tapping while already
     * on the movie list does nothing more.
     */
    @Subscribe
    public void onMoviesButtonClick(MoviesButtonClickEvent event) {
        mView.updateHandleRegister(true);
        mView.getNavigationView().getMenu().getItem(1).setChecked(true);
        if (isOnline()) {
            if (BaseApplication.getInstance().getmCacheMovies() == null) {
                showWaitOverlay();
                mModel.requestMoviesData();
            }
            if (BaseApplication.getInstance().getCurrentUser() == null) {
                mModel.requestUserSessionId();
            }
            if (!(getCurrentFragment() instanceof MoviesListFragment)) {
                // With a loaded user, the first visit clears the application's first-time flag and
                // sends one more session id request.
                if (BaseApplication.getInstance().getCurrentUser() != null && BaseApplication.getInstance().isFirstTime) {
                    BaseApplication.getInstance().setFirstTime(false);
                    mModel.requestUserSessionId();
                }
                goToFragment(new MoviesListFragment(), "MOVIES_LIST_FRAGMENT_TAG");
                eventFooter("peliculas");
            }
        } else {
            goToFragment(new UnexpectedErrorFragment(), "ERROR_FRAGMENT_TAG");
        }
    }

    /**
     * With no shared cinema list, this tap only requests it; onCinemasLoaded stores the list
     * without navigating, so the user has to tap again to reach the list.
     */
    @Subscribe
    public void onCinesButtonClick(CinesButtonClickEvent event) {
        mView.updateHandleRegister(true);
        mView.getNavigationView().getMenu().getItem(2).setChecked(true);
        if (isOnline()) {
            if (BaseApplication.getInstance().getCines() == null) {
                showWaitOverlay();
                mModel.requestCinemas();
            } else {
                if (!(getCurrentFragment() instanceof MovieTheaterListFragment)) {
                    // Starts the model's login step tagged with the theater option name before the
                    // cinema list is shown.
                    mModel.initiateLogin(BTN_THEATER);
                    if (mMovieTheaterListFragment == null) {
                        mMovieTheaterListFragment = new MovieTheaterListFragment();
                    }
                    goToFragment(mMovieTheaterListFragment, "MOVIES_THEATER_LIST_FRAGMENT_TAG");
                    eventFooter("cines");
                }
            }
        } else {
            goToFragment(new UnexpectedErrorFragment(), "ERROR_FRAGMENT_TAG");
        }
    }

    /**
     * Same flow as the cinemas tap: without a loaded cinema list, it only requests it. The landing
     * fragment is built from the shared cinemas.
     */
    @Subscribe
    public void onDulceriaButtonClick(final DulceriaButtonClickEvent event) {
        mView.updateHandleRegister(true);
        mView.getNavigationView().getMenu().getItem(3).setChecked(true);
        if (isOnline()) {
            if (BaseApplication.getInstance().getCines() == null) {
                // The overlay is closed before it is shown again, so it restarts even if an
                // earlier request left it open.
                closeWaitOverlay();
                showWaitOverlay();
                mModel.requestCinemas();
            } else {
                if (!(getCurrentFragment() instanceof ConcessionsLandingFragment)) {
                    goToFragment(ConcessionsLandingFragment.getInstance(BaseApplication.getInstance().getCines().getCinemas()), "CONCESSIONS_FRAGMENT_TAG");
                    eventFooter("dulceria");
                }
            }
        } else {
            goToFragment(new UnexpectedErrorFragment(), "ERROR_FRAGMENT_TAG");
        }
    }

    /**
     * Reuses a construction screen already on the back stack if there is one.
     */
    @Subscribe
    public void onPlaceHolderClick(PlaceHolderClickEvent event) {
        if (!popBackStack("CONSTRUCTION_FRAGMENT_TAG")) {
            goToFragment(new ConstructionFragment(), "CONSTRUCTION_FRAGMENT_TAG");
        }
    }

    @Subscribe
    public void onSearchMenuClick(SearchMenuEvent event) {
        if (isOnline()) {
            // searchClick is set only when a new search screen is pushed, not when an existing one
            // is popped back to.
            if (!popBackStack("SEARCH_FRAGMENT_TAG")) {
                searchClick = true;
                goToFragment(new SearchSuggestionFragment(), "SEARCH_FRAGMENT_TAG");
                eventFooter("buscar");
            }
        } else {
            goToFragment(new UnexpectedErrorFragment(), "ERROR_FRAGMENT_TAG");
        }
    }

    /**
     * Same local logout steps as desloguear, without the null-activity guard.
     */
    @Subscribe
    public void onLogout(LogoutEvent event) {
        AccountManagerUtility.deleteAccount(mView.getActivity());
        BaseApplication.getInstance().setCurrentUser((CurrentUser) null);
        mModel.setUserRegistered(false);
        SharedpreferencesUtils.saveUser(null);
        ServiceProvider.getsInstance().invalidateUserToken();
    }

    /**
     * Asks for confirmation first; the local logout and the redirect run only when the accept
     * button is pressed.
     */
    @Subscribe
    public void onLogoutInvalidCredentialsEvent(LogoutInvalidCredentialsEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null) return;
        showDialog(activity.getString(R.string.st_attention),
                activity.getString(R.string.st_updated_data),
                "", activity.getString(R.string.accept), null,
                v -> {
                    closeDialog();
                    AccountManagerUtility.deleteAccount(mView.getActivity());
                    BaseApplication.getInstance().setCurrentUser((CurrentUser) null);
                    mModel.setUserRegistered(false);
                    SharedpreferencesUtils.saveUser(null);
                    ServiceProvider.getsInstance().invalidateUserToken();
                    AccountManagerUtility.redirectLogoutUser(mView.getActivity());
                });
    }

    /**
     * Without the cinema list, it only requests it. Otherwise it hands profile handling to
     * SessionManager and logs "perfil" or "login" depending on whether an account is stored.
     */
    @Subscribe
    public void onProfileButtonClick(ProfileButtonClickEvent event) {
        if (BaseApplication.getInstance().getCines() == null) {
            mModel.requestCinemas();
        } else {
            SessionManager.manageMenuProfileEvent(mView.getActivity(), BaseApplication.getInstance().getCines().getCinemas());
            eventFooter(AccountManagerUtility.userAlreadyLogged(mView.getActivity()) ? "perfil" : "login");
        }
    }

    @Subscribe
    public void onProfileButtonClickLogout(ProfileButtonClickEventLogout event) {
        // Logout from the profile menu runs only after the model's movie cache is loaded.
        if(getCache() != null)
            SessionManager.onLogout(mView.getActivity());
    }

    @Subscribe
    public void onMoreButtonClickEvent(final MoreButtonClickEvent event) {
        mView.updateHandleRegister(true);
        if (isOnline()) {
            if (!popBackStack("MoreFragment")) { // Si existe lo llamo al metodo sino lo creo.
                goToFragment(new MoreFragment(), "MoreFragment");
                eventFooter("mas");
            }
        } else {
            goToFragment(new UnexpectedErrorFragment(), "ERROR_FRAGMENT_TAG");
        }
    }

    /**
     * Logs the click, then opens the movie detail with its id, the buy flag, the session id and
     * the app's format and language selections. The cinema goes in only when it is set. City and
     * day are added together when either is non-null, so one of them can be a null extra.
     */
    @Subscribe
    public void onMovieDetailClick(MovieDetailClickEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null) return;
        FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinemaCatalog("click_movie", "seleccionar-pelicula", event.getMovie().getTitle(), event.getMovie().getGenre(), "");
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("MOVIEDETAIL_MOVIE_ID_KEY", event.getMovie().getId());
        intent.putExtra("MOVIEDETAIL_GOTOBUY_KEY", event.isGoToBuy());
        intent.putExtra("cinema.detail.key.user.sessionid", mModel.getUserSessionId());
        intent.putParcelableArrayListExtra("select_format_movie", BaseApplication.getInstance().getFormatDataSelect());
        intent.putParcelableArrayListExtra("select_language_movie", BaseApplication.getInstance().getLanguageDataSelect());
        if (event.getCinema() != null) {
            intent.putExtra("MOVIEDETAIL_CINEMA_KEY", event.getCinema());
        }
        if (event.getSelectedCity() != null || event.getSelectedDate() != null) {
            intent.putExtra("MOVIEDETAIL_CITY_KEY", event.getSelectedCity());
            intent.putExtra("MOVIEDETAIL_DAY_KEY", event.getSelectedDate());
        }
        activity.startActivity(intent);
    }

    /**
     * A highlight carries only a movie id, and its conditional flag is used as the go-to-buy flag;
     * no filter selections are passed.
     */
    @Subscribe
    public void onHighlightClick(HighlightClickEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("MOVIEDETAIL_MOVIE_ID_KEY", event.getMovieId());
        intent.putExtra("MOVIEDETAIL_GOTOBUY_KEY", event.isConditional());
        intent.putExtra("cinema.detail.key.user.sessionid", mModel.getUserSessionId());
        activity.startActivity(intent);
    }

    @Subscribe
    public void onHighlightVideoClick(HighlightVideoClickEvent event) {
        // Unknown movies and movies without a trailer stop here, before the activity and caller
        // checks.
        if((mModel.getMovieForID(event.getMovieId()) == null) ||
                (mModel.getMovieForID(event.getMovieId()).getTrailer() == null)){
            return;
        }
        Activity activity = mView.getActivity();
        if (activity == null) return;
        if (!event.getCallingClass().equalsIgnoreCase(mClassName)) return;
        // The video id is the text after the first "v=" in the trailer URL. For example,
        // "...watch?v=abc123" gives "abc123". A URL without "v=" leaves only one element, and
        // the trailer is then not opened.
        String[] url = mModel.getMovieForID(event.getMovieId()).getTrailer().split("v=");
        if (url.length < 2) return;
        Intent intent = new Intent(activity, TrailerPlayerActivity.class);
        intent.putExtra("youtube_video_id", url[1]);
        activity.startActivity(intent);
        // Logged only after the trailer activity has been started.
        FireBaseHelper.logVirtualEvent("Películas", "Ver Trailer", mModel.getMovieForID(event.getMovieId()).getTitle(), "Home");

    }

    /**
     * Unlike the highlight path, the event already carries the video id, which is passed on
     * unchanged.
     */
    @Subscribe
    public void onMovieTrailerButtonClick(MovieTrailerButtonClick event) {
        Activity activity = mView.getActivity();
        if (activity == null) return;
        if (!event.getCallingClass().equalsIgnoreCase(mClassName)) return;

        Intent intent = new Intent(activity, TrailerPlayerActivity.class);
        intent.putExtra("youtube_video_id", event.getVideoUrl());
        activity.startActivity(intent);
    }

    /**
     * Passes the cinema id and the format filter name chosen on the list.
     */
    @Subscribe
    public void onMovieTheaterClick(MovieTheaterClickEvent event) {
        if (mView.getActivity() == null) return;
        Intent intent = new Intent(mView.getActivity(), MovieTheaterDetailActivity.class);
        BaseApplication.getInstance().getCines();
        intent.putExtra("cinema.detail.key", event.getMovieTheater().getId());
        intent.putExtra("cinema.format.key", event.getFilterItemNameFormat());
        mView.getActivity().startActivity(intent);
    }

    /**
     * Gzips the string's bytes in the platform default charset; the buffer is sized from the
     * character count only as a starting capacity. gzip.close() must come before toByteArray(),
     * because closing writes the remaining compressed data and the gzip trailer; reading earlier
     * would return truncated output.
     */
    public static byte[] compress(String str) throws IOException {
        ByteArrayOutputStream obj = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        gzip.write(str.getBytes());
        gzip.close();
        byte[] bytes = obj.toByteArray();
        obj.close();
        return bytes;
    }

    @Subscribe
    public void onUpdateMenu(UpdateMenuEvent updateMenuEvent) {
        // Rebuilds the options menu so it reflects the changed login state.
        mView.invalidateOptionsMenu();
    }

    /**
     * Handles only errors tagged with "DashboardModel". Error code -1 shows the error's own
     * message, and any other code shows a generic text. Accepting either dialog closes the whole
     * task.
     */
    @Subscribe
    public void onBackendError(APIErrorEvent event) {
        if (event.getClassName().equalsIgnoreCase("DashboardModel")) {
            Activity activity = mView.getActivity();
            if (activity == null) return;
            if (isWaitOverlayOpen())
                closeWaitOverlay();
            if (event.getErrorCode() == -1) {
                showDialog(activity.getResources().getString(R.string.st_error), event.getError().getMessage(), "",
                        activity.getResources().getString(R.string.accept), null, (v) -> {
                            closeDialog();
                            activity.finishAffinity();
                        });
            } else {
                showDialog(activity.getResources().getString(R.string.st_unexpected_error),
                        activity.getResources().getString(R.string.customactivityoncrash_error_activity_error_occurred_explanation), "",
                        activity.getResources().getString(R.string.accept), null, (v) -> {
                            activity.finishAffinity();
                        });
            }
        }
    }

    /**
     * Uses the class name as the fragment tag, unlike the no-argument overload that loadServices
     * calls.
     */
    @Subscribe
    public void onNoInternetConnection(NoInternetConnectionEvent event) {
        if (isWaitOverlayOpen())
            closeWaitOverlay();
        Activity activity = mView.getActivity();
        if (activity == null) return;
        goToFragment(new UnexpectedErrorFragment(), UnexpectedErrorFragment.class.getName());
    }

    /**
     * The open overlay marks startup as still pending, so movie reloads after startup do not reset
     * the screen. Cache and highlights must both be present. A registered member must also be
     * validated first, so for that member onValidateMember decides the route.
     */
    @Subscribe
    public void onGetMoviesSuccess(GetMoviesSuccessEvent event) {
        if (mModel.getCache() != null && mModel.getHighlights() != null && isWaitOverlayOpen() && (!mModel.isUserRegistered() || mUserLoggedIn)) {
            setInitialFragment();
            closeWaitOverlay();
        }
    }

    /**
     * Unlike the movies handler, this one has no guard, so a highlights result always sets the
     * initial fragment, asks for the notification permission and closes the overlay.
     */
    @Subscribe
    public void onGetHighlightsSuccess(GetHighlightsEvent event) {
        setInitialFragment();
        requestPermissionNotification(mView.getActivity());
        closeWaitOverlay();
    }

    /**
     * The dialog only closes itself; startup is not retried.
     */
    @Subscribe
    public void onGetHighlightsError(GetHighlightsErrorEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null) return;
        showDialog(activity.getString(R.string.st_unexpected_error),
                activity.getString(R.string.st_msg_unexpected_error),
                "", activity.getString(R.string.accept), null,
                v -> {
                    closeDialog();
                });
    }

    @Subscribe
    public void onShowAdvertisingEvent(ShowAdvertisingEvent event){
        // The first-run flag is only read here, not cleared, and the application records that the
        // advertising was shown.
        if(SharedpreferencesUtils.getFirstRunAdvertising()){
            Intent intent = new Intent(mView.getActivity(), ShowAdvertisingActivity.class);
            intent.putExtra("url", event.getImagePath());
            mView.getActivity().startActivity(intent);
            BaseApplication.getInstance().setShow_advertising(true);
        }
    }

    @Subscribe
    public void onSocialMediaBannerButtonClicked(SocialMediaBannerButtonClickEvent event) {
        mView.openChrome(event.getUrl());
    }

    /**
     * Marks the member as validated, stores it and refreshes the menu. While startup is pending
     * (highlights and cache loaded, overlay open), a non-null menu option name picks the route.
     * For example, "MOVIES" pushes the movie list and "CANDY" reruns the concessions tap handler.
     * Any unmatched value, such as a movie id, opens that movie's detail.
     */
    @Subscribe
    public void onValidateMember(ValidateMemberEvent event) {
        mUserLoggedIn = true;
        BaseApplication.getInstance().setCurrentUser(event.getMember());
        FireBaseHelper.logOpenScreen("HomeFragment");
        mView.invalidateOptionsMenu();

        if (mModel.getHighlights() != null && mModel.getCache() != null && isWaitOverlayOpen()) {
            if (event.getMenuOptionName() != null) {
                if (event.getMenuOptionName().equals(BTN_HOME)) {
                    goToFragment(mHomeFragmentInstance, "HOME_FRAGMENT_TAG");
                } else if (event.getMenuOptionName().equals(BTN_MOVIES)) {
                    goToFragment(new MoviesListFragment(), "MOVIES_LIST_FRAGMENT_TAG");
                } else if (event.getMenuOptionName().equals(BTN_THEATER)) {
                    goToFragment(new MovieTheaterListFragment(), "MOVIES_THEATER_LIST_FRAGMENT_TAG");
                } else if (event.getMenuOptionName().equals(BTN_CANDY)) {
                    onDulceriaButtonClick(new DulceriaButtonClickEvent());
                } else if (event.getMenuOptionName().equals(BTN_SEARCH)) {
                    goToFragment(new SearchSuggestionFragment(), "SEARCH_FRAGMENT_TAG");
                } else {
                    // A missing activity returns here, before the overlay closes and before any
                    // pending favorite is added.
                    Activity activity = mView.getActivity();
                    if (activity == null) return;
                    Intent intent = new Intent(activity, MovieDetailActivity.class);
                    intent.putExtra("MOVIEDETAIL_MOVIE_ID_KEY", event.getMenuOptionName());
                    intent.putExtra("MOVIEDETAIL_GOTOBUY_KEY", false);
                    intent.putExtra("cinema.detail.key.user.sessionid", mModel.getUserSessionId());
                    activity.startActivity(intent);
                }
                closeWaitOverlay();
            }
            // Completes a favorite that was waiting for login, set through
            // onLaunchLoginActivityFromFavs.
            if (!TextUtils.isEmpty(mModel.getLoyaltyCinemaIdToFav()) && BaseApplication.getInstance().getCache() != null) {
                FavoritesManager.addFav(mModel.getLoyaltyCinemaIdToFav(), true);
            }
        }
    }

    @Subscribe
    public void onLaunchLoginActivityFromFavs(LaunchLoginActivityFromFavsEvent event) {
        // The cinema id is kept in the model so it survives the login screen; onValidateMember and
        // the request-code-100 restart both read it.
        mModel.setLoyaltyCinemaIdToFav(event.getLoyaltyCinemaId());
        SessionManager.showLogin(mView.getActivity());
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent event) {
        // Matches the model's runtime simple class name, so timeouts raised by other classes are
        // ignored here.
        if (event.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
            if (isWaitOverlayOpen()) {
                closeWaitOverlay();
            }
            if (mView.getActivity() == null) {
                return;
            }
            goToFragment(new UnexpectedErrorFragment(), "timeout");
        }
    }

    public void onResume() {
        mView.onResume();
    }

    public UserSessionId getUserSessionId() {
        return mModel.getUserSessionId();
    }

    /**
     * Priority order: pending notification, then pending deep link, then home. The prime
     * advertising check runs only on the plain home route.
     */
    public void setInitialFragment() {
        if (mNotificationPressed) {
            setInitialNotification();
        } else if (mDeepLinkPressed) {
            setInitialDeepLink();
        } else {
            setInitialHome();
            showAdvertisingPrime();
        }
    }

    /**
     * Chooses the starting screen from the model's starting fragment name. "MoviesListFragment"
     * and "MovieTheaterListFragment" open those lists, and any other non-null value opens home.
     * When no name is set, it opens home and stores "TAG_HOME_FRAGMENT", so later calls take the
     * default branch.
     */
    public void setInitialHome() {
        if (mHomeFragmentInstance == null) {
            mHomeFragmentInstance = new HomeFragment();
        }
        if (mModel.getStartingFragment() != null) {
            switch (mModel.getStartingFragment()) {
                case "MoviesListFragment":
                    goToFragment(new MoviesListFragment(), "TAG_HOME_FRAGMENT");
                    mView.setBottomNavSelectedItem(R.id.nav_peliculas);
                    break;
                case "MovieTheaterListFragment":
                    goToFragment(new MovieTheaterListFragment(), "TAG_HOME_FRAGMENT");
                    mView.setBottomNavSelectedItem(R.id.nav_cines);
                    break;
                default:
                    if (mHomeFragmentInstance == null) {
                        mHomeFragmentInstance = new HomeFragment();
                    }
                    goToFragment(mHomeFragmentInstance, "TAG_HOME_FRAGMENT");
                    mView.setBottomNavSelectedItem(R.id.nav_inicio);
                    // The home screen-open event is logged here only when no account is stored or
                    // the member is already loaded; a stored account whose member has not arrived
                    // yet is logged by onValidateMember instead.
                    if (AccountManagerUtility.getLoggedAccount(mView.getActivity()) == null || BaseApplication.getInstance().getCurrentUser() != null) {
                        FireBaseHelper.logOpenScreen("HomeFragment");
                    }
                    FirebaseAnalyticsHelper.Logged.registerSession("Home");
            }
        } else {
            if (mHomeFragmentInstance == null) {
                mHomeFragmentInstance = new HomeFragment();
            }
            goToFragment(mHomeFragmentInstance, "TAG_HOME_FRAGMENT");
            if (AccountManagerUtility.getLoggedAccount(mView.getActivity()) == null || BaseApplication.getInstance().getCurrentUser() != null) {
                FireBaseHelper.logOpenScreen("HomeFragment");
            }
            FirebaseAnalyticsHelper.Logged.registerSession("Home");
            mView.setBottomNavSelectedItem(R.id.nav_inicio);
            mModel.setmStartingFragment("TAG_HOME_FRAGMENT");
        }
    }

    /**
     * Expects a section of the form "name-target", split only at the first hyphen: "movie-abc-1"
     * gives section "movie" and link "abc-1". A section without a hyphen stays whole, so "movies"
     * still reaches its own case even though it contains "movie". Most cases open home first and
     * then the target on top. Unknown sections open only home. The pending flag is cleared at the
     * end, whichever case ran.
     */
    public void setInitialNotification() {
        Activity activity = mView.getActivity();
        if (activity == null) return;
        String link = "";
        if (mSectionNotification.contains("movie") || mSectionNotification.contains("concession") || mSectionNotification.contains("cinema") || mSectionNotification.contains("link")) {
            String[] split = mSectionNotification.split("-", 2);
            if (split.length == 2) {
                mSectionNotification = split[0];
                link = split[1];
            }
        }
        switch (mSectionNotification) {
            case "movie":
                setInitialHome();
                if (!link.isEmpty()) {
                    Intent intent = new Intent(activity, MovieDetailActivity.class);
                    intent.putExtra("MOVIEDETAIL_MOVIE_ID_KEY", link);
                    intent.putExtra("MOVIEDETAIL_GOTOBUY_KEY", false);
                    intent.putExtra("cinema.detail.key.user.sessionid", mModel.getUserSessionId());
                    activity.startActivity(intent);
                }
                break;
            case "cinema":
                setInitialHome();
                if (!link.isEmpty()) {
                    Intent intent = new Intent(activity, MovieTheaterDetailActivity.class);
                    // Opened from a notification, the cinema detail gets an empty format name.
                    intent.putExtra("cinema.detail.key", link);
                    intent.putExtra("cinema.format.key", "");
                    activity.startActivity(intent);
                }
                break;
            case "movies":
                mView.getNavigationView().getMenu().getItem(1).setChecked(true);
                goToFragment(new MoviesListFragment(), "MOVIES_LIST_FRAGMENT_TAG");
                break;
            case "cinemas":
                mView.getNavigationView().getMenu().getItem(2).setChecked(true);
                goToFragment(new MovieTheaterListFragment(), "MOVIES_THEATER_LIST_FRAGMENT_TAG");
                break;
            case "concessions":
                // Without a loaded cinema list, the normal home opens instead.
                if (BaseApplication.getInstance().getCines() == null) {
                    setInitialHome();
                    break;
                }
                mView.getNavigationView().getMenu().getItem(3).setChecked(true);
                goToFragment(ConcessionsLandingFragment.getInstance(BaseApplication.getInstance().getCines().getCinemas()),
                        "CONCESSIONS_FRAGMENT_TAG");
                break;
            // Opens the concessions purchase for the stored regular cinema only when that cinema
            // is found in the loaded list.
            case "BUYNOCONCESSION":
                setInitialHome();
                if (BaseApplication.getInstance().getCinemaFromId(SharedpreferencesUtils.getCinemaRegular()) != null) {
                    Intent intent = new Intent(activity, ConcessionsBuyProcessActivity.class);
                    intent.putExtra("CONCESSION_BUY_CINEMA_KEY", BaseApplication.getInstance().getCinemaFromId(SharedpreferencesUtils.getCinemaRegular()));
                    intent.putExtra("CONCESSION_BUY_CINEMA_PRIME_KEY", false);
                    intent.putExtra("CONCESSION_BUY_ACTIVE_EVENT_FEST", false);
                    activity.startActivity(intent);
                }
                break;
            case "PRIME":
                setInitialHome();
                // A prime purchase opens only while a start date is stored and the stored prime
                // cinema is found.
                if ((SharedpreferencesUtils.getStartDateFunctionPrime() != 0L) && (BaseApplication.getInstance().getCinemaFromId(SharedpreferencesUtils.getCinemaPrime()) != null)) {
                    Intent intent = new Intent(activity, ConcessionsBuyProcessActivity.class);
                    intent.putExtra("CONCESSION_BUY_CINEMA_KEY", BaseApplication.getInstance().getCinemaFromId(SharedpreferencesUtils.getCinemaPrime()));
                    intent.putExtra("CONCESSION_BUY_CINEMA_PRIME_KEY", true);
                    intent.putExtra("CONCESSION_BUY_ACTIVE_EVENT_FEST", false);
                    activity.startActivity(intent);
                }
                break;
            case "link":
                setInitialHome();
                // Only a link that URLUtil accepts as valid is handed to an external viewer.
                if (!link.isEmpty() && URLUtil.isValidUrl(link)) {
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri.parse(link));
                    activity.startActivity(browse);
                }
                break;
            case "promotions":
                setInitialHome();
                activity.startActivity(new Intent(activity, PromotionsActivity.class));
                break;
            case "sociocp":
                setInitialHome();
                activity.startActivity(new Intent(activity, PlanetPremiumActivity.class));
                break;
            case "sociorecognitions":
                setInitialHome();
                if (!AccountManagerUtility.userAlreadyLogged(activity)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 102 is answered in onActivityResult, which then opens the
                    // benefits list after a successful login.
                    activity.startActivityForResult(intent, 102);
                } else {
                    Intent i = new Intent(activity, MemberPurchasesActivity.class);
                    i.putExtra("query", "BENEFITS");
                    activity.startActivity(i);
                }
                break;
            case "socioprofile":
                setInitialHome();
                if (!AccountManagerUtility.userAlreadyLogged(activity)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 101 is answered in onActivityResult, which then shows the
                    // profile after a successful login.
                    activity.startActivityForResult(intent, 101);
                } else {
                    if (BaseApplication.getInstance().getCines() != null) {
                        SessionManager.showProfile(mView.getActivity(), BaseApplication.getInstance().getCines().getCinemas());
                    }
                }
                break;
            case "socionew":
                setInitialHome();
                if (!AccountManagerUtility.userAlreadyLogged(activity)) {
                    // Logged-in members see only home; others also get the join screen.
                    SessionManager.showJoinUs(mView.getActivity());
                }
                break;
            default:
                setInitialHome();
                break;
        }
        mNotificationPressed = false;
    }

    /**
     * Maps deep-link sections to screens, and unknown ones go to home. A null activity returns
     * before the flag is cleared, so the deep link stays pending for the next setInitialFragment
     * call.
     */
    public void setInitialDeepLink() {
        BaseActivity activity = mView.getActivity();
        if (activity == null) return;
        switch (mSectionDeepLink) {
            case "cartelera":
                mView.getNavigationView().getMenu().getItem(1).setChecked(true);
                goToFragment(new MoviesListFragment(), "MOVIES_LIST_FRAGMENT_TAG");
                break;
            case "dulceria":
                // As with notifications, concessions need the loaded cinema list; without it, home
                // opens instead.
                if (BaseApplication.getInstance().getCines() == null) {
                    setInitialHome();
                    break;
                }
                mView.getNavigationView().getMenu().getItem(3).setChecked(true);
                goToFragment(ConcessionsLandingFragment.getInstance(BaseApplication.getInstance().getCines().getCinemas()),
                        "CONCESSIONS_FRAGMENT_TAG");
                break;
            case "registro":
                setInitialHome();
                if (!AccountManagerUtility.userAlreadyLogged(activity)) {
                    SessionManager.showJoinUs(mView.getActivity());
                }
                break;
            default:
                setInitialHome();
                break;
        }
        mDeepLinkPressed = false;
    }

    public void onNoInternetConnection() {
        goToFragment(new UnexpectedErrorFragment(), "UNEXPECTED_ERROR_FRAGMENT");
    }

    /**
     * The application cache set here is what onMoviesButtonClick checks before it requests movies
     * again.
     */
    @Subscribe
    public void onMoviesLoaded(MoviesInfoLoadedEvent event) {
        closeWaitOverlay();
        setmMovies(event.getMovies());
        BaseApplication.getInstance().setmCacheMovies(event.getMovies());
    }

    /**
     * A cinemas result always triggers a movie data request, so the movie cache follows every
     * cinema load.
     */
    @Subscribe
    public void onCinemasLoaded(CinemasInfoLoadedEvent event) {
        closeWaitOverlay();
        setmCinemas(event.getCines());
        BaseApplication.getInstance().setCines(event.getCines());
        mModel.requestMoviesData();
    }

    @Subscribe
    public void onHandleRegisterItemEvent(HandleRegisterItemEvent handleRegister) {
        mView.updateHandleRegister(false);
    }

    @Subscribe
    public void onGoToRegister(GoToRegisterEvent registerEvent) {
        mView.updateHandleRegister(true);
        goToFragment(new JoinUsFragment(), "JoinUsFragment");
    }

    /**
     * Only has an effect if called before startup reaches setInitialFragment; later calls stay
     * pending until that method runs again.
     */
    public void sendViewNotification(String sectionNotification) {
        mNotificationPressed = true;
        mSectionNotification = sectionNotification;
    }

    public void sendViewDeepLink(String section) {
        mDeepLinkPressed = true;
        mSectionDeepLink = section;
    }

    public ListMovieCacheInfo getmMovies() {
        return mMovies;
    }

    public void setmMovies(ListMovieCacheInfo movies) {
        this.mMovies = movies;
    }

    public void setFlagTokenActivity(boolean token) {
        tokenActivity = token;
    }

    public ListCinema getmCinemas() {
        return mCinemas;
    }

    public void setmCinemas(ListCinema cinemas) {
        this.mCinemas = cinemas;
    }

    /**
     * Picks the analytics call by searching the current fragment's toString for a class name.
     * "MovieTheaterListFragment" does not contain "MoviesListFragment", so the two list screens do
     * not collide. A null fragment or any other screen logs nothing.
     */
    public void eventFooter(String typeEvent) {
        if (getCurrentFragment() != null) {
            if (getCurrentFragment().toString().contains("MoviesListFragment")) {
                FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinemaCatalog("click_screen_movie", typeEvent, "", "", "");
            } else if (getCurrentFragment().toString().contains("MovieTheaterListFragment")) {
                FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinemaCatalog("click_screen_cinema", typeEvent, "", "", "");
            } else if (getCurrentFragment().toString().contains("ConcessionsLandingFragment")){
                FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsLandingFragment",typeEvent,"",null,null);
            }
        }
    }

    /**
     * Called once highlights arrive; below API 33, or when the permission is already granted, it
     * does nothing, and request code 125 marks the permission request.
     */
    public void requestPermissionNotification(Activity activity){
        // Verificar si el dispositivo es Android 13 o superior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Verificar si la aplicación ya tiene el permiso POST_NOTIFICATIONS
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Si el permiso no ha sido otorgado, solicitarlo
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},125);
            }
        }
    }

}
