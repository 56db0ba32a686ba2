/*
 * Runs the start-up, catalogue, detail and member models against a local backend started for each
 * test, and checks what they post on the event bus against the backend's seed files. Each test
 * builds a model, calls a request method and waits for the matching event through the Recorder.
 * The Recorder is registered on the shared bus before each test and unregistered after it. Most
 * expected values are computed from the seed with seedMovie, flag and fromSessions, so a seed
 * change moves both sides of those assertions. A few assertions name fixed ids and values, such as
 * C02, 1002 and Lima.
 */
package com.torvelor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.events.AdvertisementsReceivedEvent;
import com.torvelor.events.BootstrapDataReceivedEvent;
import com.torvelor.events.CinemaReceivedEvent;
import com.torvelor.events.CinemasInfoLoadedEvent;
import com.torvelor.events.GetHighlightsEvent;
import com.torvelor.events.GetMoviesSuccessEvent;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.events.MovieDetailReceivedEvent;
import com.torvelor.events.MoviesByCinemaReceivedEvent;
import com.torvelor.events.MoviesInfoLoadedEvent;
import com.torvelor.events.NoInternetConnectionEvent;
import com.torvelor.events.ValidateMemberEvent;
import com.torvelor.host.Host;
import com.torvelor.host.HostTestRunner;
import com.torvelor.mvp.models.activities.DashboardModel;
import com.torvelor.mvp.models.activities.MovieDetailModel;
import com.torvelor.mvp.models.activities.MovieTheaterDetailModel;
import com.torvelor.mvp.models.fragments.MovieTheaterListModel;
import com.torvelor.mvp.models.fragments.MoviesListModel;
import com.torvelor.mvp.models.fragments.ScheduleModel;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.FormatFilterData;
import com.torvelor.network.models.expandable.ExpandableSession;
import com.torvelor.network.models.highlights.Highlight;
import com.torvelor.network.models.movieinfo.ListMovieCacheInfo;
import com.torvelor.network.models.movieinfo.MovieDetailInfo;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.stub.backend.Backend;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.Constants;
import com.torvelor.utils.DateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

/**
 * The start-up and catalogue models against the backend replacement: every answer checked here is
 * computed from the backend's seed, read back from the same seed files.
 */
@RunWith(HostTestRunner.class)
public class CatalogueModelsTest {

    /** Keeps every event of the kinds the catalogue models post. */
    public static class Recorder {
        /**
         * Events are kept in arrival order; find returns the first event of a type, so a later
         * event of the same type is never seen.
         */
        final ArrayList<Object> events = new ArrayList<>();

        /**
         * An event kind with no handler in this list is never recorded, so await on it would fail.
         */
        @Subscribe public void on(BootstrapDataReceivedEvent e) { events.add(e); }
        @Subscribe public void on(AdvertisementsReceivedEvent e) { events.add(e); }
        @Subscribe public void on(GetHighlightsEvent e) { events.add(e); }
        @Subscribe public void on(CinemasInfoLoadedEvent e) { events.add(e); }
        @Subscribe public void on(GetMoviesSuccessEvent e) { events.add(e); }
        @Subscribe public void on(MoviesInfoLoadedEvent e) { events.add(e); }
        @Subscribe public void on(MovieDetailReceivedEvent e) { events.add(e); }
        @Subscribe public void on(CinemaReceivedEvent e) { events.add(e); }
        @Subscribe public void on(MoviesByCinemaReceivedEvent e) { events.add(e); }
        @Subscribe public void on(ValidateMemberEvent e) { events.add(e); }
        @Subscribe public void on(LogoutInvalidCredentialsEvent e) { events.add(e); }
        @Subscribe public void on(NoInternetConnectionEvent e) { events.add(e); }

        <T> T await(Class<T> type) throws InterruptedException {
            // Waits through Host.idleUntil until an event of the type has been recorded; if that
            // reports failure, the test fails with a message such as "no CinemaReceivedEvent".
            assertTrue("no " + type.getSimpleName(), Host.idleUntil(() -> find(type) != null));
            return find(type);
        }

        <T> T find(Class<T> type) {
            for (Object event : events) {
                // isInstance also matches subclasses of the requested type.
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            return null;
        }
    }

    private Backend mBackend;
    private final Recorder mRecorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend, started before the recorder joins the bus.
        mBackend = Host.startBackend(ApplicationProvider.getApplicationContext());
        BusProvider.getInstance().register(mRecorder);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the shared bus from feeding this recorder events posted after the
        // test.
        BusProvider.getInstance().unregister(mRecorder);
        mBackend.stop();
    }

    private JsonObject seedMovie(String id) {
        // A linear search of the seed's movies by id; it returns null when none matches.
        for (JsonElement movie : mBackend.seed("movies").getAsJsonArray()) {
            if (movie.getAsJsonObject().get("id").getAsString().equals(id)) {
                return movie.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean flag(JsonObject object, String name) {
        // A missing field reads as false, so a seed movie only needs the flags it sets.
        return object.has(name) && object.get(name).getAsBoolean();
    }

    /** The cinemas (or, with a format, the movies) of the seed's session templates. */
    private Set<String> fromSessions(String movieId, String cinemaId, String format) {
        // A TreeSet, so the result compares equal to other sets whatever the seed order.
        Set<String> ids = new TreeSet<>();
        for (JsonElement item : mBackend.seed("sessions").getAsJsonArray()) {
            JsonObject session = item.getAsJsonObject();
            // Callers pass a single non-null filter. A movie id collects the cinemas showing that
            // movie, a cinema id collects the movies it shows, and a format collects the movies of
            // sessions listing that format.
            if (movieId != null && session.get("movieId").getAsString().equals(movieId)) {
                ids.add(session.get("cinemaId").getAsString());
            } else if (cinemaId != null && session.get("cinemaId").getAsString().equals(cinemaId)) {
                ids.add(session.get("movieId").getAsString());
            } else if (format != null && session.get("formats").toString().contains("\"" + format + "\"")) {
                ids.add(session.get("movieId").getAsString());
            }
        }
        return ids;
    }

    private static Bundle movieExtras(String movieId) {
        Bundle extras = new Bundle();
        extras.putString(Constants.MOVIEDETAIL_MOVIE_ID_KEY, movieId);
        return extras;
    }

    private ListMovieCacheInfo loadMovies() throws InterruptedException {
        new DashboardModel().requestMoviesData();
        // Returns the movies of the first MoviesInfoLoadedEvent recorded in this test.
        return mRecorder.await(MoviesInfoLoadedEvent.class).getMovies();
    }

    @Test
    public void bootstrapCarriesTheSeedTermsUrls() throws Exception {
        new BaseActivityModel().requestBootstrapData();

        BootstrapDataReceivedEvent event = mRecorder.await(BootstrapDataReceivedEvent.class);
        JsonObject terms = mBackend.seed("bootstrap").getAsJsonObject().getAsJsonObject("termsAndConditions");
        // Every terms key in the seed must map to the same URL through
        // getTermsAndConditionsUrlFor.
        for (String key : terms.keySet()) {
            assertEquals(terms.get(key).getAsString(), event.getBootStrapData().getTermsAndConditionsUrlFor(key));
        }
        // The event's data must also be what the application keeps.
        assertEquals(event.getBootStrapData(), BaseApplication.getInstance().getBootStrapData());
    }

    @Test
    public void startUpAuthenticatesAndLoadsConfigurationHighlightsAdsAndCinemas() throws Exception {
        DashboardModel model = new DashboardModel();
        // Authentication leads to the cinemas, ads and bootstrap data, and the test waits for each
        // of these events in turn.
        model.sendAuthenticateRequest();

        CinemasInfoLoadedEvent cinemas = mRecorder.await(CinemasInfoLoadedEvent.class);
        model.requestMoviesData(); // as DashboardPresenter.onCinemasLoaded does; the highlights follow the movies
        mRecorder.await(GetHighlightsEvent.class);
        AdvertisementsReceivedEvent ads = mRecorder.await(AdvertisementsReceivedEvent.class);
        mRecorder.await(BootstrapDataReceivedEvent.class);

        // The JWT is kept and its expiry judged valid; the configuration switches are in place.
        assertTrue(SharedpreferencesUtils.getTokenAuthenticate());
        // Read through idleUntil, so this switch may turn on after the events above have arrived.
        assertTrue(Host.idleUntil(() -> BaseApplication.getInstance().getConfigurationDataForPayu()));
        assertTrue(BaseApplication.getInstance().getConfigurationDataForCinemaV2("delivery_prime", "C01"));

        // Every seed cinema must come through, and C02 must carry the loyalty code 1002.
        assertEquals(mBackend.seed("cinemas").getAsJsonArray().size(), cinemas.getCines().getCinemas().size());
        assertEquals("1002", cinemas.getCines().getLoyaltyCodeFromCinemaId("C02"));

        // Banners pointing at a movie that is not in the seed are left out; the others keep their
        // seed order and movie banners take the movie's title.
        Set<Integer> types = new TreeSet<>();
        // Collects the banner types while checking that no banner points at the unknown movie
        // M999.
        for (Highlight highlight : model.getHighlights()) {
            types.add(highlight.getTypeBanner());
            assertFalse("M999".equals(highlight.getMovieID()));
        }
        // The expected banner types are 0 to 7 and 9; type 8 must not appear.
        assertEquals(new TreeSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 9)), types);
        // The first banner must take the title of the seed movie M001.
        assertEquals(seedMovie("M001").get("title").getAsString(), model.getHighlights().get(0).getTitle());

        // Ads are keyed by cinema id: C01 must have an entry and C99 none.
        assertNotNull(ads.getAds().getCinemaItemsAds().get("C01"));
        assertNull(ads.getAds().getCinemaItemsAds().get("C99"));
    }

    @Test
    public void moviesCarryTheirCinemasAndSessionsAndTheFiltersNarrowThem() throws Exception {
        ListMovieCacheInfo movies = loadMovies();
        mRecorder.await(GetMoviesSuccessEvent.class);
        assertEquals(mBackend.seed("movies").getAsJsonArray().size(), movies.getMovies().size());

        // Session days are judged in Lima time: each day of the first movie must fall between
        // today and two days later, three days in all.
        LocalDate today = LocalDate.now(ZoneId.of("America/Lima"));
        MovieObjectInfo first = movies.getMovies().get(0);
        Set<String> cinemaIds = new TreeSet<>();
        for (MoviesCinemaObject cinema : first.getCinemas()) {
            cinemaIds.add(cinema.getId());
            for (String day : cinema.getDateSession().keySet()) {
                LocalDate date = LocalDate.parse(day);
                assertTrue(day, !date.isBefore(today) && !date.isAfter(today.plusDays(2)));
            }
        }
        // The first movie's cinemas must be exactly those of its seed session templates.
        assertEquals(fromSessions(first.getId(), null, null), cinemaIds);

        MoviesListModel list = new MoviesListModel();
        list.setMovies(movies);
        ArrayList<String> cities = new ArrayList<>();
        for (CityFilterData city : list.getCityFilterData()) {
            cities.add(city.getCityName());
        }
        // The city filters must come in this order, Lima first.
        assertEquals(Arrays.asList("Lima", "Arequipa"), cities);
        // One date filter per day of the three-day window.
        assertEquals(3, list.getDateFilterData("board.tab").size());

        // Board movies (not coming soon, presale or festival) shown in 3D, as the seed says.
        FormatFilterData threeD = new FormatFilterData("3D");
        // Selects a single 3D format filter.
        threeD.setSelected(true);
        ArrayList<FormatFilterData> formats = new ArrayList<>();
        formats.add(threeD);
        list.setSelectedFormat(formats);
        Set<String> expected = new TreeSet<>();
        for (String id : fromSessions(null, null, "3D")) {
            JsonObject movie = seedMovie(id);
            // Board movies leave out coming-soon and presale movies and any movie with a festival
            // field.
            if (!flag(movie, "comingSoon") && !flag(movie, "preSale") && !movie.has("festival")) {
                expected.add(id);
            }
        }
        Set<String> filtered = new TreeSet<>();
        for (MovieObjectInfo movie : list.getRegularMoviesFiltered()) {
            filtered.add(movie.getId());
        }
        assertEquals(expected, filtered);
        // Shows that the filter removes movies, so the equality above is not met by an unfiltered
        // list.
        assertTrue(filtered.size() < list.getMovies().getMovies().size());
    }

    @Test
    public void movieDetailAndItsScheduleByCity() throws Exception {
        MovieDetailModel model = new MovieDetailModel(movieExtras("M001"));
        model.requestMovieDetails(model.getMovieId());
        mRecorder.await(MovieDetailReceivedEvent.class);

        assertEquals(seedMovie("M001").get("title").getAsString(), model.getMovie().getTitle());
        int expectedSessions = 0;
        for (JsonElement item : mBackend.seed("sessions").getAsJsonArray()) {
            JsonObject session = item.getAsJsonObject();
            if (session.get("movieId").getAsString().equals("M001")) {
                // Each M001 template counts once per time for each of the three days, so a
                // template with 4 times gives 12 sessions.
                expectedSessions += session.getAsJsonArray("times").size() * 3;
            }
        }
        // The first session group must hold all of M001's sessions.
        assertEquals(expectedSessions, model.getSessions().get(0).size());

        ScheduleModel schedule = new ScheduleModel();
        schedule.setMovie(model.getMovie());
        // The Arequipa groups must be exactly the cinemas that show M001 and whose seed city is
        // Arequipa.
        schedule.setSelectedCity(new CityFilterData("Arequipa"));
        Set<String> groups = new TreeSet<>();
        for (ExpandableSession group : schedule.getExpandableSessions()) {
            groups.add(group.getCinemaId());
        }
        Set<String> expected = new TreeSet<>();
        for (String cinemaId : fromSessions("M001", null, null)) {
            for (JsonElement cinema : mBackend.seed("cinemas").getAsJsonArray()) {
                if (cinema.getAsJsonObject().get("id").getAsString().equals(cinemaId)
                        && cinema.getAsJsonObject().get("city").getAsString().equals("Arequipa")) {
                    expected.add(cinemaId);
                }
            }
        }
        assertEquals(expected, groups);

        // A cinema's movies of a day: a session of the movie at another cinema does not count.
        SessionDetailInfo session = model.getSessions().get(0).get(0);
        // The day of the first session; the movie must be listed for that session's cinema on that
        // day.
        Calendar day = DateHelper.convertDateTimeToCalendar(session.getShowtime());
        ArrayList<MovieObjectInfo> movies = new ArrayList<>(Arrays.asList(model.getMovie()));
        assertEquals(movies, BaseApplication.getInstance().getMoviesForCinemaDate(session.getCinemaId(), movies, day));
        for (JsonElement cinema : mBackend.seed("cinemas").getAsJsonArray()) {
            String id = cinema.getAsJsonObject().get("id").getAsString();
            if (!fromSessions("M001", null, null).contains(id)) {
                // Any cinema without an M001 session template must give an empty list for the same
                // day.
                assertTrue(id, BaseApplication.getInstance().getMoviesForCinemaDate(id, movies, day).isEmpty());
            }
        }
    }

    @Test
    public void unknownMovieStillAnswersWithoutAMovie() throws Exception {
        MovieDetailModel model = new MovieDetailModel(movieExtras("M999"));
        model.requestMovieDetails(model.getMovieId());
        // An unknown id still posts MovieDetailReceivedEvent, with no movie.
        mRecorder.await(MovieDetailReceivedEvent.class);
        assertNull(model.getMovie());
    }

    @Test
    public void cinemaDetailAndItsBillboard() throws Exception {
        Bundle cinemaExtras = new Bundle();
        cinemaExtras.putString(Constants.KEY_CINEMA, "C02");
        cinemaExtras.putString(Constants.KEY_FORMAT, "2D");
        MovieTheaterDetailModel model = new MovieTheaterDetailModel(cinemaExtras);
        model.requestCinemaInfo(model.getCinemaId());
        CinemaReceivedEvent cinema = mRecorder.await(CinemaReceivedEvent.class);
        // C02 must resolve to the seed's cinema named CP Miraflores.
        assertEquals("CP Miraflores", cinema.getCinema().getName());

        model.requestMoviesByCinema(cinema.getCinema().getId());
        MoviesByCinemaReceivedEvent billboard = mRecorder.await(MoviesByCinemaReceivedEvent.class);
        model.setmMovies(billboard.getMovies());
        Set<String> movieIds = new TreeSet<>();
        for (MovieDetailInfo movie : model.getMovies().getMovies()) {
            movieIds.add(movie.getMovie().getId());
            for (SessionDetailInfo session : model.getSessionsForMovie(movie)) {
                // Every session of every billboard movie must be at C02.
                assertEquals("C02", session.getCinemaId());
            }
        }
        // The billboard must hold exactly the movies of C02's session templates.
        assertEquals(fromSessions(null, "C02", null), movieIds);
    }

    @Test
    public void savedMemberIsRevalidatedAndRejectedWithAWrongPassword() throws Exception {
        JsonObject member = mBackend.seed("members").getAsJsonArray().get(0).getAsJsonObject();
        String login = member.getAsJsonObject("profile").get("userName").getAsString();

        // Logs in with the first seed member's user name and password, expecting result 0 and the
        // profile's full name.
        new DashboardModel().login(login, member.get("password").getAsString(), "SESSION-1");
        ValidateMemberEvent validated = mRecorder.await(ValidateMemberEvent.class);
        assertEquals(0, validated.getMember().getResult());
        assertEquals(member.getAsJsonObject("profile").get("fullName").getAsString(),
                validated.getMember().getLoyaltyMember().getFullName());

        // The theatre list re-validates the account kept by the account manager.
        Account account = new Account(login, Constants.ACCOUNT_TYPE);
        // Adds an account with a wrong password to the account manager; the re-validation must
        // then post LogoutInvalidCredentialsEvent.
        AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(account, "wrong-password", null);
        new MovieTheaterListModel().validateMember("SESSION-2");
        mRecorder.await(LogoutInvalidCredentialsEvent.class);
    }

    @Test
    public void noBackendGivesTheNoConnectionEvent() throws Exception {
        // With the backend stopped before the request, the model must post
        // NoInternetConnectionEvent.
        mBackend.stop();
        new BaseActivityModel().requestBootstrapData();
        mRecorder.await(NoInternetConnectionEvent.class);
    }
}
