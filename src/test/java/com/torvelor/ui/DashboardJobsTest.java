/*
 * Drives the app's dashboard end to end under Robolectric against a stub backend that setUp starts
 * before each test. Each test fires the launcher intent and usually waits for the home fragment,
 * the loading overlay and the app's movie and cinema caches. It then taps views found by text or
 * id and checks the fragment shown, the intents started and their extras against values read from
 * the backend's seed JSON. Launched scenarios and built activity controllers go into two lists,
 * which tearDown shuts down before stopping the backend. Because loading and layout finish
 * asynchronously, most checks assert the boolean result of Host.idleUntil on a condition rather
 * than a single read.
 */
package com.torvelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvelor.R;
import com.torvelor.activities.DashboardActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.host.Host;
import com.torvelor.host.HostTestRunner;
import com.torvelor.network.models.FormatFilterData;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.stub.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The dashboard and the catalogue, driven from the launcher as a person would: the bottom
 * navigation, the home banners, the start-up screens, the billboard, movie and cinema details.
 */
@RunWith(HostTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardJobsTest {

    /**
     * The stub backend of the current test, created in setUp, replaced by the offline test and
     * stopped in tearDown. Expected titles, names and ids come from its seed(...) JSON. The
     * forced-update test edits the "app" seed object in place between launches and expects each
     * edit to change what the app is answered.
     */
    private Backend mBackend;
    /**
     * Scenarios opened by launch(), in launch order. Tests that launch a second dashboard first
     * call remove(0).close(), so the oldest open dashboard is always at index 0. Whatever is left
     * is closed in tearDown.
     */
    private final List<ActivityScenario<?>> mScenarios = new ArrayList<>();
    /**
     * Controllers built by start() for activities that the code under test only asked to start;
     * tearDown pauses, stops and destroys each of them.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Android creates the manifest's providers (the Facebook SDK's start) with the process.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        // Has to run before any launch, since the app's start-up requests are answered by this
        // backend.
        mBackend = Host.startBackend(ApplicationProvider.getApplicationContext());
    }

    @After
    public void tearDown() {
        // Presenters stay on the app-wide bus until their activity is destroyed.
        for (ActivityController<?> controller : mControllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // Closing the scenarios destroys the dashboards, which takes their presenters off the bus
        // mentioned above.
        mScenarios.forEach(ActivityScenario::close);
        // Stops whichever backend mBackend holds now, which is the restarted one in the offline
        // test.
        mBackend.stop();
    }

    /** The launcher opens each tab of the bottom navigation with the seed's data. */
    @Test
    public void bottomNavigationOpensEachTabWithTheSeedData() throws Exception {
        // launchHome returns only once the home fragment is attached, the wait overlay is gone and
        // both caches are loaded.
        FragmentActivity dashboard = launchHome(launcher());
        // Compares sorted sets, so the order of the banners is not checked, only which titles
        // appear.
        assertEquals(expectedBannerTitles(), pagerTitles(dashboard.findViewById(R.id.pager)));
        // The homeAds "detail" text of the advertisements seed has to be visible somewhere in the
        // dashboard's shown views.
        assertTrue(texts(dashboard).contains(mBackend.seed("advertisements").getAsJsonObject()
                .getAsJsonObject("homeAds").get("detail").getAsString()));

        // tab fails unless the expected fragment has a view and its bottom-navigation item is
        // checked.
        tab(dashboard, R.id.nav_peliculas, "MoviesListFragment");
        // A movie is on the regular billboard only when it has none of the three keys. Only the
        // key's presence counts, so a "comingSoon": false entry would still be left out.
        Set<String> board = new TreeSet<>();
        for (JsonElement movie : mBackend.seed("movies").getAsJsonArray()) {
            JsonObject m = movie.getAsJsonObject();
            if (!m.has("comingSoon") && !m.has("preSale") && !m.has("festival")) board.add(m.get("title").getAsString());
        }
        // The billboard pager has to show exactly the regular movies, collected by swiping through
        // every page.
        assertEquals(board, pagerTitles(dashboard.findViewById(R.id.pager_movies)));

        tab(dashboard, R.id.nav_cines, "MovieTheaterListFragment");
        // Names are lower-cased on both sides (textsOf with lower = true), so the list's display
        // casing does not affect the comparison.
        Set<String> cinemas = new TreeSet<>();
        for (JsonElement cinema : mBackend.seed("cinemas").getAsJsonArray()) {
            cinemas.add(cinema.getAsJsonObject().get("name").getAsString().toLowerCase());
        }
        assertEquals(cinemas, textsOf(dashboard, R.id.tvMovieTheaterName, true));

        tab(dashboard, R.id.nav_dulceria, "ConcessionsLandingFragment");
        // The candy highlight's name has to be among the shown texts. The list of texts is the
        // failure message, which shows what was on screen.
        JsonObject candy = mBackend.seed("highlights_candy").getAsJsonObject();
        assertTrue(texts(dashboard).toString(), texts(dashboard).contains(candy.get("name").getAsString()));
        // isShown needs the button and all its ancestors visible, so the button must be on the
        // attached concessions screen.
        assertTrue(dashboard.findViewById(R.id.bt_continue).isShown());

        tab(dashboard, R.id.nav_mas, "MoreFragment");
        assertTrue(dashboard.findViewById(R.id.more_promotions).isShown());

        // Coming back to the home tab has to rebuild the same banners, which is checked again on
        // the new pager.
        tab(dashboard, R.id.nav_inicio, "HomeFragment");
        assertEquals(expectedBannerTitles(), pagerTitles(dashboard.findViewById(R.id.pager)));

        // The login opened from the dashboard's menu must not offer the stay-as-guest choice.
        dashboard.findViewById(R.id.menu_login_button).performClick();
        Intent login = Host.started(dashboard, "LoginActivity");
        // The default of true makes the assertion fail if the extra is missing entirely.
        assertFalse(login.getBooleanExtra("LOGIN_SHOW_KEEP_AS_GUEST", true));

        // Back twice within two seconds leaves the app.
        dashboard.onBackPressed();
        // The first back only warns with the exit toast, and the activity keeps running.
        assertEquals(dashboard.getString(R.string.exit_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        // The second back, with no wait in between, finishes the dashboard.
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    /** The banners' buttons open their screens; the day's full-screen advertising shows once a day. */
    @Test
    public void homeBannersAndTheDaysAdvertising() throws Exception {
        FragmentActivity dashboard = launchHome(launcher());
        // The url of the last highlight of typeBanner 9 is expected. It stays null when the seed
        // has none, and the assertion then expects no url extra.
        String adImage = null;
        for (JsonElement h : mBackend.seed("highlights").getAsJsonArray()) {
            if (h.getAsJsonObject().get("typeBanner").getAsInt() == 9) adImage = h.getAsJsonObject().get("imagePath").getAsString();
        }
        // The day's advertising is started by the launch itself, with no tap.
        Intent ad = Host.started(dashboard, "ShowAdvertisingActivity");
        assertEquals(adImage, ad.getStringExtra("url"));
        // start builds and resumes the advertising screen from the intent, so its close button can
        // be tapped.
        Activity advertising = start(ad);
        advertising.findViewById(R.id.advertising_close).performClick();
        assertTrue(advertising.isFinishing());

        // The pager and bottom bar are compared in window coordinates through y().
        ViewPager pager = dashboard.findViewById(R.id.pager);
        JsonObject movie = find("movies", "M001");
        // The carousel ends where the bottom navigation begins; the page's buttons are above its dots.
        View bar = dashboard.findViewById(R.id.bottom_navigation), buy = page(pager, movie.get("title").getAsString()).findViewById(R.id.butOption1);
        // Polled until layout settles: the carousel's bottom edge (top plus height) must equal the
        // top of the bottom navigation, with no gap or overlap.
        assertTrue(Host.idleUntil(() -> y(pager) + pager.getHeight() == y(bar)));
        // The buy button's bottom must not go below the top of the page indicator.
        assertTrue(y(buy) + buy.getHeight() <= y(dashboard.findViewById(R.id.indicator)));
        tap(page(pager, movie.get("title").getAsString()), "Comprar entradas");
        // The movie banner's "Comprar entradas" opens the movie detail with the go-to-buy flag
        // set. The default false makes a missing flag fail.
        Intent detail = Host.started(dashboard, "MovieDetailActivity");
        assertEquals("M001", detail.getStringExtra("MOVIEDETAIL_MOVIE_ID_KEY"));
        assertTrue(detail.getBooleanExtra("MOVIEDETAIL_GOTOBUY_KEY", false));

        tap(page(pager, movie.get("title").getAsString()), "Ver trailer");
        Intent trailer = Host.started(dashboard, "TrailerPlayerActivity");
        // The expected video id is whatever follows the first "v=" in the seed's trailer address,
        // e.g. "watch?v=abc" gives "abc". Without a "v=" the index 1 would throw.
        assertEquals(movie.get("trailer").getAsString().split("v=")[1], trailer.getStringExtra("youtube_video_id"));

        // A cinema banner is found by the cinema's seed name and passes that cinema's id under
        // "cinema.detail.key".
        tap(page(pager, find("cinemas", "C01").get("name").getAsString()), "Ver cine");
        assertEquals("C01", Host.started(dashboard, "MovieTheaterDetailActivity").getStringExtra("cinema.detail.key"));

        tap(page(pager, "Promociones"), "Ver promociones");
        Activity promotions = start(Host.started(dashboard, "PromotionsActivity"));
        // Polled because the promotions list loads after the screen starts.
        assertTrue(Host.idleUntil(() -> texts(promotions).contains("Martes 2x1")));

        // This button switches the dashboard's own tab instead of starting an activity.
        tap(page(pager, "Dulcería"), "Ir a dulcería");
        assertTrue(Host.idleUntil(() -> "ConcessionsLandingFragment".equals(currentName(dashboard))));
        tab(dashboard, R.id.nav_inicio, "HomeFragment");
        // The pager is looked up again, since the home's views are rebuilt after the tab switch.
        tap(page(dashboard.findViewById(R.id.pager), "Encuentra tu cine"), "Ver cines");
        assertTrue(Host.idleUntil(() -> "MovieTheaterListFragment".equals(currentName(dashboard))));

        // Another start of the app on the same day: the advertising is not offered again; the
        // prime advertising is, as a paid PRIME session at CP Cayma (delivery prime) starts now.
        mScenarios.remove(0).close();
        // Resets the app-wide advertising flag that the first start left behind, as a later start
        // on the same day would find it.
        BaseApplication.getInstance().setShow_advertising(false);
        // Stores a paid PRIME purchase at C05 that starts now and lasts 128 minutes (128 × 60000 =
        // 7,680,000 ms), so the session is running at launch.
        SharedpreferencesUtils.setBuyConcessionPrime(true);
        SharedpreferencesUtils.setCinemaPrime("C05");
        SharedpreferencesUtils.setStartDateFunctionPrime(System.currentTimeMillis());
        SharedpreferencesUtils.setDurationFunctionPrime(128 * 60000L);
        FragmentActivity again = launchHome(launcher());
        // The prime advertising has to be started by this launch.
        Host.started(again, "ShowAdvertisingPrimeActivity");
        // Lets any later start requests happen before the queue is drained.
        Host.idle(300);
        Intent intent;
        // Every intent still queued must name no ShowAdvertising activity, so the regular
        // advertising is not started again. The component is the failure message.
        while ((intent = Shadows.shadowOf(again).getNextStartedActivity()) != null) {
            assertFalse(String.valueOf(intent.getComponent()), String.valueOf(intent.getComponent()).contains("ShowAdvertising"));
        }
    }

    /** Start-up answers of the backend: forced update, maintenance, and an error that offers a retry. */
    @Test
    public void forcedUpdateMaintenanceAndRetryScreens() throws Exception {
        // The same object the backend serves, so these edits take effect on the next launch.
        JsonObject app = mBackend.seed("app").getAsJsonObject();
        app.addProperty("maintenance", true);
        // launch and not launchHome, because the home never appears under maintenance.
        FragmentActivity dashboard = launch(launcher());
        Host.started(dashboard, "MaintanceActivity");
        mScenarios.remove(0).close();

        app.addProperty("maintenance", false);
        // Kept so the version can be restored for the last launch.
        String minimum = app.get("minimumVersion").getAsString();
        // A minimum version above the app's own forces the update dialog.
        app.addProperty("minimumVersion", "999.0");
        FragmentActivity outdated = launch(launcher());
        // Polled because the dialog appears once the start-up answer arrives.
        assertTrue(Host.idleUntil(() -> outdated.findViewById(R.id.dialog_container).isShown()));
        assertEquals("Nos Actualizamos", ((TextView) outdated.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(app.get("updateMessage").getAsString(), ((TextView) outdated.findViewById(R.id.dialog_message)).getText().toString());
        // The negative button of the update dialog opens the store page of the app's package.
        outdated.findViewById(R.id.dialog_negative_button).performClick();
        Intent store = Host.started(outdated, Intent.ACTION_VIEW);
        assertEquals("market://details?id=com.torvelor", store.getDataString());
        mScenarios.remove(0).close();

        // A failing server (the app data is broken) answers 500: the retry screen.
        app.addProperty("minimumVersion", minimum);
        app.remove("maintenance");
        FragmentActivity failing = launch(launcher());
        // The error starts the retry screen, which is then run as its own activity.
        Activity retry = start(Host.started(failing, "RetryActivity"));
        // The data is repaired before the retry, so the second request succeeds.
        app.addProperty("maintenance", false);
        retry.findViewById(R.id.retry_button).performClick();
        // Retrying finishes the retry screen, and the dashboard then reaches its home.
        assertTrue(retry.isFinishing());
        assertTrue(Host.idleUntil(() -> "HomeFragment".equals(currentName(failing))));
    }

    /** With the backend down the start shows the retry screen; once it answers, "Reintentar" loads the home. */
    @Test
    public void offlineStartShowsTheRetryScreenUntilTheBackendAnswers() throws Exception {
        // Stopped before the launch, so the start-up requests get no answer.
        mBackend.stop();
        FragmentActivity dashboard = launch(launcher());
        // The dashboard shows its error fragment in place of the home.
        assertTrue(Host.idleUntil(() -> "UnexpectedErrorFragment".equals(currentName(dashboard))));
        // The null check matters: the error fragment's view can be attached before its retry
        // button exists.
        assertTrue(Host.idleUntil(() -> dashboard.findViewById(R.id.bt_retry) != null && dashboard.findViewById(R.id.bt_retry).isShown()));
        // A new backend is assigned to mBackend, so tearDown stops this one and not the one
        // already stopped.
        mBackend = Host.startBackend(ApplicationProvider.getApplicationContext());
        dashboard.findViewById(R.id.bt_retry).performClick();
        assertTrue(Host.idleUntil(() -> "HomeFragment".equals(currentName(dashboard))));
        // After the retry the home must carry the full seed banners, not an empty or partial list.
        assertEquals(expectedBannerTitles(), pagerTitles(dashboard.findViewById(R.id.pager)));
    }

    /** A push notification's or a deep link's section chooses the first screen. */
    @Test
    public void notificationAndDeepLinkSectionsChooseTheFirstScreen() throws Exception {
        // A section of the form "movie-" plus a movie id opens that movie's detail.
        Intent movie = launcher().putExtra(DashboardActivity.NOTIFICATION_SECTION_KEY, "movie-M002");
        FragmentActivity first = launchHome(movie);
        assertEquals("M002", Host.started(first, "MovieDetailActivity").getStringExtra("MOVIEDETAIL_MOVIE_ID_KEY"));
        // The detail opens over the home, which stays the dashboard's current fragment.
        assertEquals("HomeFragment", currentName(first));
        mScenarios.remove(0).close();

        // A movie no longer on the billboard: the detail says so and closes.
        FragmentActivity gone = launchHome(launcher().putExtra(DashboardActivity.NOTIFICATION_SECTION_KEY, "movie-M999"));
        Activity missing = start(Host.started(gone, "MovieDetailActivity"));
        assertTrue(Host.idleUntil(() -> missing.findViewById(R.id.dialog_container).isShown()));
        assertEquals(missing.getString(R.string.st_query_error), ((TextView) missing.findViewById(R.id.dialog_title)).getText().toString());
        missing.findViewById(R.id.dialog_negative_button).performClick();
        // Dismissing the error dialog finishes the detail screen.
        assertTrue(missing.isFinishing());
        mScenarios.remove(0).close();

        FragmentActivity promotions = launchHome(launcher().putExtra(DashboardActivity.NOTIFICATION_SECTION_KEY, "promotions"));
        Host.started(promotions, "PromotionsActivity");
        mScenarios.remove(0).close();

        FragmentActivity cinemas = launchHome(launcher().putExtra(DashboardActivity.NOTIFICATION_SECTION_KEY, "cinemas"));
        assertTrue(Host.idleUntil(() -> "MovieTheaterListFragment".equals(currentName(cinemas))));
        mScenarios.remove(0).close();

        FragmentActivity concessions = launchHome(launcher().putExtra(DashboardActivity.NOTIFICATION_SECTION_KEY, "concessions"));
        assertTrue(Host.idleUntil(() -> "ConcessionsLandingFragment".equals(currentName(concessions))));
        mScenarios.remove(0).close();

        // The app's own reminders (AlarmReceiver) open the concessions purchase for the cinema of the last purchase.
        SharedpreferencesUtils.setCinemaRegular("C01");
        FragmentActivity candy = launchHome(launcher().putExtra(DashboardActivity.NOTIFICATION_SECTION_KEY, "BUYNOCONCESSION"));
        assertEquals("C01", ((MoviesCinemaObject) Host.started(candy, "ConcessionsBuyProcessActivity").getParcelableExtra("CONCESSION_BUY_CINEMA_KEY")).getId());
        mScenarios.remove(0).close();
        // The PRIME section uses the prime cinema preference instead, so C05 is expected in the
        // same extra.
        SharedpreferencesUtils.setCinemaPrime("C05");
        SharedpreferencesUtils.setStartDateFunctionPrime(System.currentTimeMillis());
        FragmentActivity prime = launchHome(launcher().putExtra(DashboardActivity.NOTIFICATION_SECTION_KEY, "PRIME"));
        assertEquals("C05", ((MoviesCinemaObject) Host.started(prime, "ConcessionsBuyProcessActivity").getParcelableExtra("CONCESSION_BUY_CINEMA_KEY")).getId());
        mScenarios.remove(0).close();

        // A deep link's path picks the tab the same way as a notification section.
        FragmentActivity dulceria = launchHome(launcher().setData(Uri.parse("https://www.cinema-app.example/app/dulceria")));
        assertTrue(Host.idleUntil(() -> "ConcessionsLandingFragment".equals(currentName(dulceria))));
        mScenarios.remove(0).close();

        FragmentActivity link = launchHome(launcher().setData(Uri.parse("https://www.cinema-app.example/app/cartelera")));
        assertTrue(Host.idleUntil(() -> "MoviesListFragment".equals(currentName(link))));
        // The billboard item of the bottom navigation must be checked as well, not only the
        // fragment shown.
        assertTrue(((BottomNavigationView) link.findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.nav_peliculas).isChecked());
    }

    /** Billboard: the city sheet, the several-criteria sheet (re-applied, cleared) and a movie opening its detail. */
    @Test
    public void movieBillboardFiltersAndOpeningAMovie() throws Exception {
        FragmentActivity dashboard = launchHome(launcher());
        tab(dashboard, R.id.nav_peliculas, "MoviesListFragment");
        ViewPager movies = dashboard.findViewById(R.id.pager_movies);
        // The unfiltered billboard, taken before any filter, is both the input of moviesShowingIn
        // and the expected state after clearing.
        Set<String> board = pagerTitles(movies);

        dashboard.findViewById(R.id.bt_filter_city).performClick();
        // The city sheet is the latest dialog, and its options are tapped by their text.
        tap(sheet(), "Arequipa");
        assertEquals("Arequipa", ((TextView) dashboard.findViewById(R.id.bt_filter_city)).getText().toString());
        // Only the regular movies with a seed session in an Arequipa cinema stay.
        assertEquals(moviesShowingIn("Arequipa", board), pagerTitles(movies));
        // City and date hold for the same cinema: the seed's M007 shows in Lima only after today.
        dashboard.findViewById(R.id.bt_filter_date).performClick();
        // Row 0 of the date sheet is taken as today, which is what the next lines expect when they
        // exclude M007.
        tapRow(sheet(), 0);
        dashboard.findViewById(R.id.bt_filter_city).performClick();
        tap(sheet(), "Lima");
        Set<String> limaToday = moviesShowingIn("Lima", board);
        // M007 has a Lima session but not today, so city and date together must exclude it.
        limaToday.remove(find("movies", "M007").get("title").getAsString());
        assertEquals(limaToday, pagerTitles(movies));

        dashboard.findViewById(R.id.bt_more_filters).performClick();
        View sheet = sheet();
        tap(sheet, "Comedia");
        // The criteria sheet only applies its choices on "Filtrar".
        tap(sheet, "Filtrar");
        assertEquals(Set.of("Risas en Familia"), pagerTitles(movies));
        // The button counts the active criteria, here one.
        assertEquals("Más filtros (1)", ((TextView) dashboard.findViewById(R.id.bt_more_filters)).getText().toString());
        // No characters of the label's first line may be ellipsized, so "(1)" has to fit.
        assertEquals(0, ((TextView) dashboard.findViewById(R.id.bt_more_filters)).getLayout().getEllipsisCount(0));

        dashboard.findViewById(R.id.bt_more_filters).performClick();
        sheet = sheet();
        // Tapping "Comedia" again turns it off, so only "3D" remains.
        tap(sheet, "Comedia");
        tap(sheet, "3D");
        tap(sheet, "Filtrar");
        assertEquals(Set.of("El Último Horizonte", "Aventura en los Andes"), pagerTitles(movies));
        page(movies, "El Último Horizonte").findViewById(R.id.imageView_movie_background).performClick();
        Intent detail = Host.started(dashboard, "MovieDetailActivity");
        assertEquals("M001", detail.getStringExtra("MOVIEDETAIL_MOVIE_ID_KEY"));
        // The detail receives the billboard's format list, and exactly one entry, "3D", has to be
        // marked selected.
        ArrayList<FormatFilterData> formats = detail.getParcelableArrayListExtra("select_format_movie");
        Set<String> chosen = new TreeSet<>();
        for (FormatFilterData format : formats) if (format.isSelected()) chosen.add(format.getFilterItemName());
        assertEquals(Set.of("3D"), chosen);

        dashboard.findViewById(R.id.bt_more_filters).performClick();
        // Clearing resets the criteria and the city as well, so the full billboard returns.
        tap(sheet(), "Limpiar filtros");
        assertEquals(board, pagerTitles(movies));
        assertEquals("Más filtros", ((TextView) dashboard.findViewById(R.id.bt_more_filters)).getText().toString());
        assertEquals("Ciudad", ((TextView) dashboard.findViewById(R.id.bt_filter_city)).getText().toString());

        // The release badge: none on a regular movie, "Preventa" on a coming-soon one.
        assertFalse(page(movies, "Risas en Familia").findViewById(R.id.offer_type_container).isShown());
        tap(dashboard.findViewById(R.id.tab_layout_movies), "Próximamente");
        // The badge text is read only from this movie's page, so other pages' badges do not count.
        assertEquals(Set.of("Preventa"), textsOf(page(movies, "Guardianes del Mañana"), R.id.textView_offer_type, false));
    }

    /** Movie detail: its tabs, the schedule filters, and a session two days ahead starting the purchase. */
    @Test
    public void movieDetailScheduleAndPickingASession() throws Exception {
        FragmentActivity dashboard = launchHome(launcher());
        // null skips choosing a billboard tab, so the movie is taken from the default list.
        Activity detail = openMovie(dashboard, null, "El Último Horizonte");
        JsonObject movie = find("movies", "M001");
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("Estreno"));
        // Genre, running time and rating are joined into one line by the detail screen, and the
        // test matches that line exactly.
        assertTrue(texts.contains("Ciencia ficción | 2h 08min | +14"));
        assertTrue(texts.contains(movie.get("synopsis").getAsString()));
        assertTrue(texts.contains(movie.get("director").getAsString()));

        tap(detail.getWindow().getDecorView(), "Horarios");
        detail.findViewById(R.id.bt_filter_city).performClick();
        tap(sheet(), "Arequipa");
        // Within the schedule only Arequipa cinemas remain, compared in lower case.
        assertEquals(Set.of("cp arequipa centro", "cp cayma"), textsOf(detail, R.id.tvMovieTheaterName, true));
        detail.findViewById(R.id.bt_filter_date).performClick();
        // Row 2 is the day after tomorrow, as the showtime check below confirms.
        tapRow(sheet(), 2);
        Intent buy = pickSession(detail, "CP Arequipa Centro", "19:30", false);
        // The purchase intent carries the movie as a parcelable with the seed id.
        assertEquals("M001", ((MovieObjectInfo) buy.getParcelableExtra("MOVIEDETAIL_MOVIE_KEY")).getId());
        SessionDetailInfo session = buy.getParcelableExtra("MOVIEDETAIL_SESSION_KEY");
        assertEquals("C04", session.getCinemaId());
        // The showtime is the Lima-zone date two days from now followed by "T19:30:00", so it
        // matches whatever timezone the test machine uses.
        assertEquals(java.time.LocalDate.now(java.time.ZoneId.of("America/Lima")).plusDays(2) + "T19:30:00", session.getShowtime());
        // When opened from the movie's own detail, no cinema info is passed.
        assertNull(buy.getParcelableExtra("MOVIEDETAIL_CINEMA_INFO_KEY"));
        // The default true makes a missing extra fail, so the flag has to be present and false for
        // a regular session.
        assertFalse(buy.getBooleanExtra("IS_REMAINING_POINTS", true));

        // A session for the not-vaccinated shows its notice before the purchase.
        Activity festival = openMovie(dashboard, "Festival de Cine Latino", "Noches de Festival");
        tap(festival.getWindow().getDecorView(), "Horarios");
        festival.findViewById(R.id.bt_filter_date).performClick();
        tapRow(sheet(), 2);
        Intent notVaccinated = pickSession(festival, "CP Miraflores", "17:00", true);
        // A not-vaccinated session sets the flag that is false for the regular one above.
        assertTrue(notVaccinated.getBooleanExtra("IS_REMAINING_POINTS", false));
    }

    /** The trailer of the movie detail's gallery plays in the player and closes when it ends. */
    @Test
    public void trailerFromTheMovieDetail() throws Exception {
        FragmentActivity dashboard = launchHome(launcher());
        Activity detail = openMovie(dashboard, null, "Risas en Familia");
        ViewPager gallery = detail.findViewById(R.id.movie_gallery_pager);
        // Jumps to the first gallery item without animation; the idle lets the page's view attach
        // before it is clicked.
        gallery.setCurrentItem(0, false);
        Host.idle(100);
        gallery.getChildAt(0).performClick();
        Intent trailer = Host.started(detail, "TrailerPlayerActivity");
        // The same "v=" split as the home banner's trailer, applied to M002's seed address.
        String videoId = find("movies", "M002").get("trailer").getAsString().split("v=")[1];
        assertEquals(videoId, trailer.getStringExtra("youtube_video_id"));
        Activity player = start(trailer);
        View screen = player.findViewById(R.id.youtubeContent);
        // The player's view shows a play sign followed by the video id once ready, which is
        // polled.
        assertTrue(Host.idleUntil(() -> textsOf(screen, 0, false).contains("\u25B6 " + videoId)));
        screen.performClick();
        // The first tap switches to the pause sign with the same id.
        assertTrue(textsOf(screen, 0, false).contains("\u23F8 " + videoId));
        screen.performClick();
        // The second tap ends playback and finishes the player.
        assertTrue(player.isFinishing());
    }

    /** Cines: city and room-format filters, the distance, the cinema detail and its billboard opening a movie there. */
    @Test
    public void cinemaListFiltersAndCinemaDetail() throws Exception {
        // The device stands some 2.7 km north of CP Cayma.
        placeDevice(-16.3650, -71.5469);
        FragmentActivity dashboard = launchHome(launcher());
        tab(dashboard, R.id.nav_cines, "MovieTheaterListFragment");
        dashboard.findViewById(R.id.bt_filter_city).performClick();
        tap(sheet(), "Arequipa");
        // Only the two Arequipa cinemas stay after the city filter.
        assertEquals(Set.of("cp arequipa centro", "cp cayma"), textsOf(dashboard, R.id.tvMovieTheaterName, true));
        dashboard.findViewById(R.id.bt_filter_format).performClick();
        tap(sheet(), "PRIME");
        // The room-format filter narrows the list to the one Arequipa cinema with PRIME rooms.
        assertEquals(Set.of("cp cayma"), textsOf(dashboard, R.id.tvMovieTheaterName, true));
        // The distance is shown rounded to one decimal with its unit.
        assertEquals(Set.of("2.7 km"), textsOf(dashboard, R.id.tvDistance, false));
        tap(dashboard.getWindow().getDecorView(), "CP Cayma");
        Intent intent = Host.started(dashboard, "MovieTheaterDetailActivity");
        assertEquals("C05", intent.getStringExtra("cinema.detail.key"));
        // The chosen format goes with the cinema id to the detail.
        assertEquals("PRIME", intent.getStringExtra("cinema.format.key"));

        Activity cinema = start(intent);
        // Polled until the cinema's billboard has loaded at least one title.
        assertTrue(Host.idleUntil(() -> !textsOf(cinema, R.id.tv_billboard_title, false).isEmpty()));
        assertEquals(Set.of("El Último Horizonte", "La Casa del Silencio", "Aventura en los Andes"),
                textsOf(cinema, R.id.tv_billboard_title, false));
        for (String times : textsOf(cinema, R.id.tv_billboard_times, false)) {
            // Each movie's times text must hold exactly three lines; the text is the failure
            // message.
            assertEquals(times, 3, times.split("\n").length);
        }
        // At least one times text has a line ending in "20:00" after a colon and two spaces,
        // followed by another line.
        assertTrue(textsOf(cinema, R.id.tv_billboard_times, false).toString().contains(":  20:00\n"));
        tap(cinema.getWindow().getDecorView(), "El Último Horizonte");
        Intent detail = Host.started(cinema, "MovieDetailActivity");
        assertEquals("M001", detail.getStringExtra("MOVIEDETAIL_MOVIE_ID_KEY"));
        // A movie opened from a cinema's billboard carries that cinema, so the detail can start at
        // it.
        assertEquals("C05", ((MoviesCinemaObject) detail.getParcelableExtra("MOVIEDETAIL_CINEMA_KEY")).getId());
    }

    /** Búsqueda: typing part of a title suggests the movie, which opens its detail. */
    @Test
    public void searchSuggestsMoviesByTitle() throws Exception {
        FragmentActivity dashboard = launchHome(launcher());
        dashboard.findViewById(R.id.menu_search_button).performClick();
        assertTrue(Host.idleUntil(() -> "SearchSuggestionFragment".equals(currentName(dashboard))));
        // Lets the search fragment's view settle before text is typed.
        Host.idle(100);
        ((EditText) dashboard.findViewById(R.id.edt_search)).setText("casa");
        // Gives the suggestion filter time to run after the text change.
        Host.idle(200);
        android.widget.ListView suggestions = dashboard.findViewById(R.id.lv_suggestions);
        // "casa" has to match exactly one title, in any position and in any case, as the expected
        // title's capitalised "Casa" shows.
        assertEquals(1, suggestions.getAdapter().getCount());
        assertEquals("La Casa del Silencio", suggestions.getAdapter().getItem(0));
        // Clicks the first laid-out row at adapter position 0, whose title was checked above.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        assertEquals("M003", Host.started(dashboard, "MovieDetailActivity").getStringExtra("MOVIEDETAIL_MOVIE_ID_KEY"));
    }

    /** Más: promotions, the premium membership, and the notification settings with their notice. */
    @Test
    public void moreScreenItems() throws Exception {
        FragmentActivity dashboard = launchHome(launcher());
        tab(dashboard, R.id.nav_mas, "MoreFragment");
        dashboard.findViewById(R.id.more_promotions).performClick();
        Activity promotions = start(Host.started(dashboard, "PromotionsActivity"));
        assertTrue(Host.idleUntil(() -> texts(promotions).contains("Martes 2x1")));
        promotions.findViewById(R.id.promotions_btn).performClick();
        // The promotion's terms open in a browser view intent with the promotion's own address.
        assertEquals("https://www.cinema-app.example/promociones/normas/martes-2x1-terminos.html", Host.started(promotions, Intent.ACTION_VIEW).getDataString());

        dashboard.findViewById(R.id.more_premium).performClick();
        Activity premium = start(Host.started(dashboard, "PlanetPremiumActivity"));
        // The premium screen lists cinema names, compared in lower case.
        assertTrue(textsOf(premium, 0, true).contains("cp cayma"));

        dashboard.findViewById(R.id.more_configuration).performClick();
        // The configuration opens inside the dashboard, not as a new activity.
        assertTrue(Host.idleUntil(() -> "PlanetConfigurationFragment".equals(currentName(dashboard))));
        Host.idle(100);
        dashboard.findViewById(R.id.tvNotificationItemMenu).performClick();
        assertTrue(Host.idleUntil(() -> "PushNotificationFragment".equals(currentName(dashboard))));
        Host.idle(100);
        // A real press and release (see touch), since performClick alone does not change the
        // switch here.
        touch(dashboard.findViewById(R.id.swActivarNotificaciones));
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, Host.started(dashboard, android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS).getAction());
        dashboard.findViewById(R.id.tvAvisoNotificaciones).performClick();
        // The notice opens the reader with the constant notice address.
        assertEquals(com.torvelor.utils.Constants.URL_DISCOVER_PDF_NOTIF, Host.started(dashboard, "PDFReaderActivity").getStringExtra("PDF_READER_URL"));
    }

    /** From the dashboard (a tab or, with a tab title, a billboard tab) opens a movie's detail and waits for it. */
    private Activity openMovie(FragmentActivity dashboard, String billboardTab, String title) throws Exception {
        // Always switches to the billboard first, so callers may pass a dashboard on any tab.
        tab(dashboard, R.id.nav_peliculas, "MoviesListFragment");
        if (billboardTab != null) tap(dashboard.findViewById(R.id.tab_layout_movies), billboardTab);
        page(dashboard.findViewById(R.id.pager_movies), title).findViewById(R.id.imageView_movie_background).performClick();
        Activity detail = start(Host.started(dashboard, "MovieDetailActivity"));
        // Waits until the detail shows the movie's title, which means its data has loaded.
        assertTrue(Host.idleUntil(() -> texts(detail).contains(title)));
        return detail;
    }

    /** Expands the cinema in the schedule, taps the showtime, accepts the later-day notice (and the vaccination one). */
    private static Intent pickSession(Activity detail, String cinema, String time, boolean vaccination) throws Exception {
        // Tapping the cinema's name expands its row, so its showtimes become visible.
        tap(detail.getWindow().getDecorView(), cinema);
        // The showtime is searched only inside the sessions list, so equal times elsewhere cannot
        // match.
        tap(detail.findViewById(R.id.rv_sessions), time);
        assertTrue(detail.findViewById(R.id.dialog_container).isShown());
        // The first dialog is the later-day notice, which every caller here reaches because both
        // pick a session two days ahead.
        assertEquals("Importante", ((TextView) detail.findViewById(R.id.dialog_title)).getText().toString());
        // "Continuar compra" takes two lines: the button holds them and stays inside its row.
        TextView button = detail.findViewById(R.id.dialog_negative_button);
        // Polled until layout settles: the button lies within its parent's height, and its
        // two-line text layout fits inside the height left after top and bottom padding.
        assertTrue(Host.idleUntil(() -> button.getTop() >= 0 && button.getBottom() <= ((View) button.getParent()).getHeight()
                && button.getLayout().getHeight() <= button.getHeight() - button.getTotalPaddingTop() - button.getTotalPaddingBottom()));
        detail.findViewById(R.id.dialog_negative_button).performClick();
        // A not-vaccinated session shows a second dialog with its validation message, which must
        // be accepted too.
        if (vaccination) {
            assertTrue(detail.findViewById(R.id.dialog_container).isShown());
            assertEquals(detail.getString(R.string.st_function_type_validation), ((TextView) detail.findViewById(R.id.dialog_message)).getText().toString());
            detail.findViewById(R.id.dialog_negative_button).performClick();
        }
        // Either path ends with the purchase screen being started, whose intent is returned.
        return Host.started(detail, "BuyProcessActivity");
    }

    /** The regular movies of the billboard with a session in a cinema of the city. */
    private Set<String> moviesShowingIn(String city, Set<String> board) {
        // Scans every seed session. A movie qualifies if it is on the given board and any of its
        // sessions is in a cinema whose seed city equals the city exactly.
        Set<String> titles = new TreeSet<>();
        for (JsonElement s : mBackend.seed("sessions").getAsJsonArray()) {
            JsonObject session = s.getAsJsonObject();
            // A session whose movie or cinema id has no seed entry makes find return null, and the
            // chained get throws.
            String title = find("movies", session.get("movieId").getAsString()).get("title").getAsString();
            if (board.contains(title) && city.equals(find("cinemas", session.get("cinemaId").getAsString()).get("city").getAsString())) titles.add(title);
        }
        return titles;
    }

    /** A finger's tap (press and release), for views that check they are pressed. */
    private static void touch(View view) throws InterruptedException {
        // Both events share one down time; the release comes 50 ms later at the same point (5, 5)
        // in the view's coordinates.
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // Gives the view's reaction, such as starting an activity, time to run.
        Host.idle(100);
    }

    /**
     * The view's top edge in window coordinates, so views under different parents can be compared.
     */
    private static int y(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    private static void tapRow(View sheet, int index) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView rows = sheet.findViewById(R.id.rvFilterOptions);
        // index counts the list's attached children, not adapter positions, so it names the row
        // only while the list is scrolled to its start.
        rows.getChildAt(index).performClick();
        Host.idle(150);
    }

    /** A guest's heart leads to the sign-in; the signed-in member's hearts change the favourites, also on the server. */
    @Test
    public void favouriteCinemasOfTheSignedInMember() throws Exception {
        // The device stands some 1.2 km north of CP Primavera.
        placeDevice(-12.1000, -76.9923);
        FragmentActivity dashboard = launchHome(launcher());
        tab(dashboard, R.id.nav_cines, "MovieTheaterListFragment");
        // As a guest, the heart opens the login instead of changing a favourite.
        heart(dashboard, "CP San Miguel").performClick();
        Intent loginIntent = Host.started(dashboard, "LoginActivity");
        Activity login = start(loginIntent);
        ((EditText) login.findViewById(R.id.edt_user)).setText("45871236");
        ((EditText) login.findViewById(R.id.edt_password)).setText("Cine2024*");
        // The sign-in has to finish the login screen, whose result is then handed to the
        // dashboard.
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(Host.idleUntil(login::isFinishing));
        // The login's result code and intent are delivered by hand, and the dashboard answers by
        // restarting itself.
        Shadows.shadowOf(dashboard).receiveResult(loginIntent, Shadows.shadowOf(login).getResultCode(), Shadows.shadowOf(login).getResultIntent());
        Intent restart = Host.started(dashboard, "DashboardActivity");
        assertEquals("MovieTheaterListFragment", restart.getStringExtra("CURRENT_FRAGMENT"));
        // The cinema to add once signed in goes along as the restart intent's extra; "1003" is the
        // id later expected among the favourites when CP San Miguel's heart fills.
        assertEquals("1003", restart.getStringExtra("CINEMA_TO_ADD_TO_FAVS"));
        mScenarios.remove(0).close();
        // The restarted dashboard is run as a controller, since it was started by the code, not
        // launched.
        FragmentActivity signedIn = (FragmentActivity) start(restart);
        // The wait's result is not asserted; the three separate assertions after it show which of
        // the conditions failed.
        Host.idleUntil(() -> "MovieTheaterListFragment".equals(currentName(signedIn))
                && BaseApplication.getInstance().getCurrentUser() != null && cachesLoaded());
        assertEquals("MovieTheaterListFragment", currentName(signedIn));
        assertNotNull(BaseApplication.getInstance().getCurrentUser());
        assertTrue(cachesLoaded());
        Host.idle(200);
        // A favourite the member already has shows a full heart after sign-in.
        assertTrue(isFull(heart(signedIn, "CP Primavera")));
        // The pending cinema from the restart is added both on screen and on the server, which is
        // queried on each poll.
        assertTrue(Host.idleUntil(() -> isFull(heart(signedIn, "CP San Miguel")) && preferredCinemas().contains("1003")));
        assertFalse(isFull(heart(signedIn, "CP Arequipa Centro")));

        heart(signedIn, "CP Arequipa Centro").performClick();
        // A new favourite reaches the server without dropping the earlier ones.
        assertTrue(Host.idleUntil(() -> preferredCinemas().contains("2001")));
        assertTrue(preferredCinemas().containsAll(List.of("1002", "1001")));
        assertTrue(Host.idleUntil(() -> isFull(heart(signedIn, "CP Arequipa Centro"))));
        // The hearts redraw the list: the nearest cinema keeps its badge.
        assertTrue(((View) withText(signedIn.getWindow().getDecorView(), "CP Primavera").getParent()).findViewById(R.id.tvNearIndicator).isShown());
        heart(signedIn, "CP Primavera").performClick();
        // Removing a favourite is also checked on the server before the heart.
        assertTrue(Host.idleUntil(() -> !preferredCinemas().contains("1001")));
        assertTrue(Host.idleUntil(() -> !isFull(heart(signedIn, "CP Primavera"))));

        // A cinema opened on the member's first visit revalidates him: he stays signed in (his
        // seed allows profiling by third parties).
        tap(signedIn.getWindow().getDecorView(), "CP Primavera");
        // Opening a cinema on the first visit clears the first-visit flag after revalidating the
        // member.
        assertTrue(Host.idleUntil(() -> !BaseApplication.getInstance().isFirstTime()));
        // No dialog may be shown, which means the member stays signed in.
        assertFalse(signedIn.findViewById(R.id.dialog_container).isShown());

        // The member's own preferred cinema stays a favourite.
        heart(signedIn, "CP Miraflores").performClick();
        // Tapping this heart only shows the notice, and the cinema stays among the favourites.
        assertTrue(signedIn.findViewById(R.id.dialog_container).isShown());
        assertEquals(signedIn.getString(R.string.st_favorite_movie_theater), ((TextView) signedIn.findViewById(R.id.dialog_message)).getText().toString());
        assertTrue(preferredCinemas().contains("1002"));
    }

    private static boolean isFull(View heart) {
        // A full heart is identified by the resource id its drawable was created from, not by its
        // pixels.
        return Shadows.shadowOf(((android.widget.ImageView) heart).getDrawable()).getCreatedFromResId() == R.drawable.ic_heat_full;
    }

    private static View heart(Activity activity, String cinema) {
        // Case-insensitive exact match of a shown text; assertNotNull fails with the cinema name
        // when the row is not shown.
        View row = withText(activity.getWindow().getDecorView(), cinema);
        assertNotNull(cinema, row);
        while (row.findViewById(R.id.ivFavorite) == null) row = (View) row.getParent();
        return row.findViewById(R.id.ivFavorite);
    }

    /** The member's favourite cinemas as the backend keeps them (read through a sign-in of the seed member). */
    private static List<String> preferredCinemas() {
        // Each call signs in afresh and reads the favourites from the answer, so every poll of an
        // idleUntil goes to the backend.
        try {
            JsonObject args = new JsonObject();
            args.addProperty("userName", "45871236");
            args.addProperty("password", "Cine2024*");
            args.addProperty("userSessionId", "TEST-CHECK");
            JsonObject body = new JsonObject();
            // The credentials are sent encrypted with Backend.encrypt, in the same way the app
            // sends them.
            body.addProperty("encInfo", Backend.encrypt(args.toString()));
            Context context = ApplicationProvider.getApplicationContext();
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                    context.getString(R.string.api_base_url) + "api/members/validate").openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // Setting output and writing the body turns the request into a POST with the JSON
            // body.
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject answer = JsonParser.parseReader(new java.io.InputStreamReader(
                    connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The answer's "encResponse" is decrypted and parsed, and the member object holds the
            // favourite ids.
            JsonObject member = JsonParser.parseString(Backend.decrypt(answer.get("encResponse").getAsString()))
                    .getAsJsonObject().getAsJsonObject("loyaltyMember");
            List<String> list = new ArrayList<>();
            member.getAsJsonArray("preferredComplexList").forEach(e -> list.add(e.getAsString()));
            return list;
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so the method can be called inside
            // idleUntil's lambdas.
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------------------------------------

    /** The device stands at this place, with the location permission granted. */
    private static void placeDevice(double latitude, double longitude) {
        // Both steps act on the application's shadows, so they hold for activities launched
        // afterwards.
        Context app = ApplicationProvider.getApplicationContext();
        Shadows.shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Only a last known fix for the GPS provider is set; no live updates are sent.
        Shadows.shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static Intent launcher() {
        Context context = ApplicationProvider.getApplicationContext();
        // The intent the device launcher would fire for this package.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Launches the dashboard as the host does and waits for its start screen (not the home when offline). */
    private FragmentActivity launch(Intent intent) throws InterruptedException {
        // Starts the activity from the intent and records the scenario for tearDown.
        ActivityScenario<Activity> scenario = ActivityScenario.launch(intent);
        mScenarios.add(scenario);
        // onActivity hands the activity to a lambda, so a one-element array carries it out.
        Activity[] activity = new Activity[1];
        scenario.onActivity(a -> activity[0] = a);
        // A fixed wait, since the start screen may be an error or other screen that has no common
        // condition to wait for.
        Host.idle(300);
        return (FragmentActivity) activity[0];
    }

    private FragmentActivity launchHome(Intent intent) throws InterruptedException {
        FragmentActivity dashboard = launch(intent);
        // The home counts as ready when a fragment sits in the container, the wait overlay is not
        // visible and both caches are loaded.
        assertTrue(Host.idleUntil(() -> current(dashboard) != null && dashboard.findViewById(R.id.wait_overlay).getVisibility() != View.VISIBLE
                && cachesLoaded()));
        return dashboard;
    }

    private static Fragment current(FragmentActivity activity) {
        // The fragment in the dashboard's container, or null before one is added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
    }

    private static String currentName(FragmentActivity activity) {
        Fragment fragment = current(activity);
        // The simple class name of the fragment, or null while the container is empty.
        return fragment == null ? null : fragment.getClass().getSimpleName();
    }

    /** Taps a bottom-navigation item and waits for its screen. */
    private static void tab(FragmentActivity dashboard, int item, String fragment) throws InterruptedException {
        dashboard.findViewById(item).performClick();
        // The message is built before the wait, so it shows the fragment present right after the
        // click, not at timeout.
        assertTrue(fragment + " / " + currentName(dashboard),
                Host.idleUntil(() -> fragment.equals(currentName(dashboard)) && current(dashboard).getView() != null));
        // Gives the new fragment's views time to lay out.
        Host.idle(100);
        // Also checks that the bottom navigation marks the tapped item.
        assertTrue(((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).getMenu().findItem(item).isChecked());
    }

    /** Starts the screen of an intent as Android would. */
    private Activity start(Intent intent) throws Exception {
        // The class comes from the intent's explicit component, and setup runs the activity
        // through create, start and resume, as a started screen would.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        mControllers.add(controller);
        // Lets the new screen's first loads run before the caller inspects it.
        Host.idle(200);
        return controller.get();
    }

    /** The titles of all pages of a banner or movie pager, swiping through it. */
    private static Set<String> pagerTitles(ViewPager pager) throws InterruptedException {
        Set<String> titles = new TreeSet<>();
        // Visits each page without animation. The shown title views of all attached pages are
        // collected, and the sorted set drops the duplicates this produces.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            Host.idle(50);
            titles.addAll(textsOf(pager, R.id.textView_movie_title, false));
        }
        return titles;
    }

    /** The page of a pager whose title is the given one, after swiping to it. */
    private static View page(ViewPager pager, String title) throws InterruptedException {
        // Swipes page by page and checks every attached child, returning the first whose title
        // view holds exactly the given text.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            Host.idle(50);
            for (int c = 0; c < pager.getChildCount(); c++) {
                View child = pager.getChildAt(c);
                if (title.contentEquals(((TextView) child.findViewById(R.id.textView_movie_title)).getText())) return child;
            }
        }
        // Reached when no page of the pager carries the title.
        throw new AssertionError("no page " + title);
    }

    /** The banners of the seed the home shows: those the backend serves, minus the member and full-screen ones. */
    private Set<String> expectedBannerTitles() {
        Set<String> titles = new TreeSet<>();
        for (JsonElement item : mBackend.seed("highlights").getAsJsonArray()) {
            JsonObject h = item.getAsJsonObject();
            int type = h.get("typeBanner").getAsInt();
            // An empty id is used when the banner has no "movieID".
            String id = h.has("movieID") ? h.get("movieID").getAsString() : "";
            // Type 0 banners are looked up among the movies and type 2 among the cinemas; any
            // other type stands for itself.
            JsonObject source = type == 0 ? find("movies", id) : type == 2 ? find("cinemas", id) : h;
            // Type 9 banners, "Socio" banners in any case, and banners whose movie or cinema is
            // missing from the seed are not expected. For example, a type 0 banner for an unknown
            // id is skipped.
            if (type == 9 || id.equalsIgnoreCase("Socio") || source == null) continue;
            // A banner's own "title" wins. Otherwise a type 0 banner takes its movie's title and a
            // type 2 banner its cinema's name, e.g. a type 0 banner for M001 without a title adds
            // M001's title.
            titles.add(h.has("title") ? h.get("title").getAsString() : source.get(type == 0 ? "title" : "name").getAsString());
        }
        return titles;
    }

    private JsonObject find(String seed, String id) {
        for (JsonElement item : mBackend.seed(seed).getAsJsonArray()) {
            // A linear search by "id"; the first match wins.
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        // null when no item of the seed has the id.
        return null;
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Id 0 in collect means any id.
        collect(activity.getWindow().getDecorView(), texts, 0);
        return texts;
    }

    private static Set<String> textsOf(Activity activity, int id, boolean lower) {
        return textsOf(activity.getWindow().getDecorView(), id, lower);
    }

    private static Set<String> textsOf(View root, int id, boolean lower) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, id);
        Set<String> set = new TreeSet<>();
        // Lower-casing uses the default locale; the set is sorted and drops repeated texts.
        for (String text : texts) set.add(lower ? text.toLowerCase() : text);
        return set;
    }

    private static void collect(View view, List<String> texts, int id) {
        // A hidden view hides its whole subtree, so nothing beneath it is collected.
        if (!view.isShown()) return;
        // Only non-empty texts are kept, from TextViews whose id matches, or any TextView when the
        // id is 0.
        if (view instanceof TextView && (id == 0 || view.getId() == id) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, id);
        }
    }

    /** The shown view whose text is the given one. */
    private static View withText(View root, String text) {
        // Hidden subtrees are skipped, as in collect.
        if (!root.isShown()) return null;
        // The whole text must equal the given one ignoring case; a partial match does not count.
        if (root instanceof TextView && text.equalsIgnoreCase(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                // Depth-first: the first match in child order wins.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text (or its clickable parent). */
    private static void tap(View root, String text) throws InterruptedException {
        View view = withText(root, text);
        assertNotNull("no '" + text + "'", view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Gives the tap's result time to appear.
        Host.idle(150);
    }

    private static View sheet() throws InterruptedException {
        // Waits first so a sheet opened by the previous tap is showing.
        Host.idle(150);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must exist and be showing, so a sheet already dismissed fails here.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** The dashboard's caches (movies and cinemas) are in. */
    private static boolean cachesLoaded() {
        // Both caches have to be set on the app instance for the dashboard's lists to have data.
        return BaseApplication.getInstance().getmCacheMovies() != null && BaseApplication.getInstance().getCines() != null;
    }

}
