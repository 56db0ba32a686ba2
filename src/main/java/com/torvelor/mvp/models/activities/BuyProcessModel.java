/*
 * Holds the ticket purchase state and runs its network calls, reporting each outcome as a bus
 * event instead of a return value. The constructor reads the chosen movie, session and cinema from
 * the extras and sets app-wide duration and poster values. requestSeats parses the plan, derives
 * the column count and screen name, and then chains requestTickets. getCinemaInfo builds its
 * header from the screen name the plan left behind. The member re-login answers through this
 * model's own onResponse, and requestUpsell is a static helper that the concessions model also
 * calls.
 */
package com.torvelor.mvp.models.activities;

import android.os.Bundle;
import android.os.Parcelable;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.events.AccumulatedPointsReceivedEvent;
import com.torvelor.events.CannotGetConcessionsUpsellEvent;
import com.torvelor.events.CinemaReceivedEvent;
import com.torvelor.events.ConcessionsUpsellReceivedEvent;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.events.NextButtonClickEvent;
import com.torvelor.events.SeatDataReceivedEvent;
import com.torvelor.events.SeatFullEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETCinemaInfoBinder;
import com.torvelor.network.binders.GETSeatPlanBinder;
import com.torvelor.network.binders.GETTicketsBinder;
import com.torvelor.network.binders.POSTConcessionsUpsellBinder;
import com.torvelor.network.binders.POSTValidateMemberBinder;
import com.torvelor.network.models.EncInfoArgsSecure;
import com.torvelor.network.models.EncResponseArgsSecure;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.args.ValidateMemberArgs;
import com.torvelor.network.models.consessions.ConcessionUpsell;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.network.models.responses.ValidateMemberResponse;
import com.torvelor.network.models.seatplanmodels.Row;
import com.torvelor.network.models.seatplanmodels.Seat;
import com.torvelor.network.models.tickets.Ticket;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.Constants;
import com.torvelor.utils.LocaleHelper;
import com.torvelor.utils.Padlook;
import com.torvelor.utils.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Model of the ticket purchase: the movie, session and cinema chosen on the movie screen (intent
 * extras), the seat plan and the ticket types of the session, the member's re-login and the upsell
 * offer of the candy step.
 */
public class BuyProcessModel extends BaseActivityModel {

    private final MovieObjectInfo mMovie;
    private final SessionDetailInfo mSession;
    private MoviesCinemaObject mCinema;
    private final String mUserSessionId;
    /**
     * Rows of the seat plan, parsed from the plan's "rows" field. The list is replaced whole on
     * each plan answer and is empty until the first one.
     */
    private ArrayList<Row> mSeats = new ArrayList<>();
    /**
     * Seat count of the widest row: rows of 10, 12 and 8 entries give 12.
     */
    private int mColumnCount;
    private String mAreaInfo = "";
    /**
     * Ticket types of the session as last loaded. getTickets only ever hands out copies of this
     * list.
     */
    private List<Ticket> mTickets = new ArrayList<>();
    private float mAccumulatedPoints;
    private boolean mUserRegistered;
    /**
     * Upsell offer of the candy step; null until requestConcessionsDeal gets an answer.
     */
    private ConcessionUpsell mConcessions;

    /**
     * The extras must carry the movie, because its run time and poster are read at once. The
     * cinema may be null, and getCinemaName then returns an empty string.
     */
    public BuyProcessModel(Bundle extras) {
        mMovie = extras.getParcelable(Constants.MOVIEDETAIL_MOVIE_KEY);
        mSession = extras.getParcelable(Constants.MOVIEDETAIL_SESSION_KEY);
        mCinema = extras.getParcelable(Constants.MOVIEDETAIL_CINEMA_INFO_KEY);
        mUserSessionId = SessionManager.getUserSessionId();
        // The show's length (ms) and poster, read by the confirmation for the cinema-mode and
        // Prime alarms and by the Prime advertising screen.
        BaseApplication.getInstance().setDurationFunction(mMovie.getRunTime() * 60000L);
        // Run time is multiplied by 60000 ms per minute, so a run time of 120 gives 7,200,000; the
        // long literal keeps the product in long arithmetic.
        BaseApplication.getInstance().setDurationFunctionPrime(mMovie.getRunTime() * 60000L);
        BaseApplication.getInstance().setPosterFunction(mMovie.getPosterUrl());
        // With a signed-in user at construction, the model starts as registered with that user's
        // remaining points. Otherwise these keep their defaults, false and 0.
        if (BaseApplication.getInstance().getCurrentUser() != null) {
            mUserRegistered = true;
            mAccumulatedPoints = BaseApplication.getInstance().getCurrentUser().getRemainingPoints();
        }
    }

    public MovieObjectInfo getMovie() {
        return mMovie;
    }

    public SessionDetailInfo getSession() {
        return mSession;
    }

    public MoviesCinemaObject getCinema() {
        return mCinema;
    }

    public String getCinemaName() {
        return mCinema != null ? mCinema.getName() : "";
    }

    public String getUserSessionId() {
        return mUserSessionId;
    }

    /** The screen of the session, e.g. "Sala 3". */
    public String getAreaInfo() {
        return mAreaInfo;
    }

    public String getFormatsAndLanguages() {
        return mSession.getFormatsAndLanguages();
    }

    public ArrayList<Row> getSeats() {
        return mSeats;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    /**
     * The ticket types of the session, as fresh copies so that a new ticket step starts with no
     * quantity chosen.
     */
    public ArrayList<Ticket> getTickets() {
        // Round-trips the list through JSON with Gson, so each call builds new Ticket objects.
        // Changing a quantity on the returned list leaves mTickets untouched. Before the tickets
        // answer arrives the result is empty.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(mTickets), new TypeToken<ArrayList<Ticket>>() {
        }.getType());
    }

    /** Date and time of the session, e.g. "10/05/2024 07:30 p. m.". */
    public String getScheduleInfo() {
        // The session's date and time strings are parsed as "yyyy-MM-dd HH:mm" in the local time
        // zone, then reformatted with the app's order date-time format.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(LocaleHelper.getLocalTimeZone());
        try {
            return LocaleHelper.getOrderDateTimeFormat().format(format.parse(mSession.getDate() + " " + mSession.getTime()));
        } catch (ParseException e) {
            // Text that cannot be parsed falls back to the raw date and time joined by a space.
            return mSession.getDate() + " " + mSession.getTime();
        }
    }

    public float getAccumulatedPoints() {
        return mAccumulatedPoints;
    }

    public void setAccumulatedPoints(float accumulatedPoints) {
        mAccumulatedPoints = accumulatedPoints;
    }

    public void setUserRegistered(boolean userRegistered) {
        mUserRegistered = userRegistered;
    }

    public ConcessionUpsell getConcessions() {
        return mConcessions;
    }

    /**
     * Loads the seat plan: SeatFullEvent when no seat is left, else SeatDataReceivedEvent; the
     * ticket types of the session are loaded next.
     */
    public void requestSeats() {
        // The path arguments are cinema id, session id and user session id, in that order; the
        // tickets request sends the same three.
        RequestsLauncher.buildGET(GETSeatPlanBinder.class,
                new String[]{mSession.getCinemaId(), mSession.getSessionId(), mUserSessionId},
                new APICallResponseAdapter<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject plan) {
                        // Replaces the whole plan. The column count is reset to zero below, so a
                        // narrower new plan does not keep an old width.
                        mSeats = new Gson().fromJson(plan.get("rows"), new TypeToken<ArrayList<Row>>() {
                        }.getType());
                        String screen = plan.get("screenName").getAsString();
                        // Title-cases the screen name, so "SALA 3" becomes "Sala 3". An empty name
                        // stays empty, which keeps substring(0, 1) from throwing.
                        mAreaInfo = screen.isEmpty() ? "" : screen.substring(0, 1).toUpperCase() + screen.substring(1).toLowerCase();
                        mColumnCount = 0;
                        boolean anyFree = false;
                        for (Row row : mSeats) {
                            mColumnCount = Math.max(mColumnCount, row.getSeats().size());
                            for (Seat seat : row.getSeats()) {
                                // 0 is a free seat and 3 a free wheelchair space; row labels and
                                // aisles are not seats.
                                anyFree |= seat.getPosition().getColumnIndex() >= 0 && !seat.getId().equals("-")
                                        && (seat.getStatus() == 0 || seat.getStatus() == 3);
                            }
                        }
                        // A plan with no free seat stops here: the tickets are not requested and
                        // SeatDataReceivedEvent is not posted.
                        if (!anyFree) {
                            getBus().post(new SeatFullEvent());
                            return;
                        }
                        // The tickets request is launched before the seat event is posted but
                        // answers through its own callback. Handlers of SeatDataReceivedEvent may
                        // therefore still see an empty ticket list.
                        requestTickets();
                        getBus().post(new SeatDataReceivedEvent());
                    }

                    @Override
                    public void onFailure(int httpCode, MiddleWareError error) {
                        BuyProcessModel.this.onFailure(httpCode, error);
                    }

                    @Override
                    public void onFailure(int httpCode, Throwable throwable) {
                        BuyProcessModel.this.onFailure(httpCode, throwable);
                    }
                }).launch();
    }

    /**
     * Called only from a plan with free seats. It stores the list and posts no event, so readers
     * go through getTickets later.
     */
    private void requestTickets() {
        RequestsLauncher.buildGET(GETTicketsBinder.class,
                new String[]{mSession.getCinemaId(), mSession.getSessionId(), mUserSessionId},
                new APICallResponseAdapter<List<Ticket>>() {
                    @Override
                    public void onResponse(List<Ticket> tickets) {
                        mTickets = tickets;
                    }

                    @Override
                    public void onFailure(int httpCode, MiddleWareError error) {
                        BuyProcessModel.this.onFailure(httpCode, error);
                    }

                    @Override
                    public void onFailure(int httpCode, Throwable throwable) {
                        BuyProcessModel.this.onFailure(httpCode, throwable);
                    }
                }).launch();
    }

    /** Loads the cinema of the session and posts the header text "<cinema> - <screen>". */
    public void getCinemaInfo() {
        RequestsLauncher.buildGET(GETCinemaInfoBinder.class, mSession.getCinemaId(),
                new APICallResponseAdapter<MoviesCinemaObject>() {
                    @Override
                    public void onResponse(MoviesCinemaObject cinema) {
                        // Replaces the cinema from the extras with the fetched one, so getCinema
                        // and getCinemaName return the server's data afterwards.
                        mCinema = cinema;
                        // The header joins the capitalized cinema name and the screen name. Called
                        // before the seat plan answer, it reads "Name - " with nothing after the
                        // dash.
                        getBus().post(new CinemaReceivedEvent(cinema.getCapitalizedName() + " - " + mAreaInfo));
                    }

                    @Override
                    public void onFailure(int httpCode, MiddleWareError error) {
                        BuyProcessModel.this.onFailure(httpCode, error);
                    }

                    @Override
                    public void onFailure(int httpCode, Throwable throwable) {
                        BuyProcessModel.this.onFailure(httpCode, throwable);
                    }
                }).launch();
    }

    /**
     * Signs the member in again with the stored credentials before the purchase goes on: the
     * points are posted and the seat step continues (NextButtonClickEvent from this model);
     * rejected credentials post LogoutInvalidCredentialsEvent.
     */
    public void loginRequest(String sessionId, String email, String password) {
        // Serialization or encryption errors are only recorded to Crashlytics. Nothing is sent and
        // no event follows.
        try {
            String dataJson = new Gson().toJson(new ValidateMemberArgs(email, password, sessionId));
            RequestsLauncher.buildPOST(POSTValidateMemberBinder.class,
                    new EncInfoArgsSecure(Padlook.getInstance().encrypt(dataJson)), this).launch();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResponse(Parcelable response) {
        // The base handling runs first for every answer; only the encrypted member answer is
        // handled past this point.
        super.onResponse(response);
        if (response instanceof EncResponseArgsSecure) {
            ValidateMemberResponse member = null;
            try {
                // A decryption or parse error leaves member null, which ends the handling below
                // without any event.
                member = new Gson().fromJson(Padlook.getInstance().decrypt(((EncResponseArgsSecure) response).getEncResponse()),
                        ValidateMemberResponse.class);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            if (member == null) {
                return;
            }
            // Result 0 means the credentials are valid. The user is saved both in preferences and
            // as the app's current user before the events go out, so their handlers read the fresh
            // points.
            if (member.getResult() == 0) {
                mUserRegistered = true;
                SharedpreferencesUtils.saveUser(member);
                BaseApplication.getInstance().setCurrentUser(member);
                getBus().post(new AccumulatedPointsReceivedEvent(BaseApplication.getInstance().getCurrentUser().getRemainingPoints()));
                getBus().post(new NextButtonClickEvent(BuyProcessModel.class.getSimpleName()));
            } else if (member.getResult() == Constants.CODE_INVALID_CREDENTIALS) {
                // Reached only for the invalid-credentials code; any other nonzero result posts no
                // event.
                getBus().post(new LogoutInvalidCredentialsEvent());
            }
        }
    }

    /**
     * Asks for the upsell offer of the order's suggested deals: ConcessionsUpsellReceivedEvent, or
     * CannotGetConcessionsUpsellEvent when there is none.
     */
    public void requestConcessionsDeal(String cinemaId, String userSessionId, List<String> suggestedDeals) {
        // The lambda stores the offer in this model's field before requestUpsell posts its success
        // event, so subscribers that call getConcessions see the new offer.
        requestUpsell(cinemaId, userSessionId, suggestedDeals, upsell -> mConcessions = upsell);
    }

    /** Shared by the ticket and concessions purchases. */
    static void requestUpsell(String cinemaId, String userSessionId, List<String> suggestedDeals,
                              Consumer<ConcessionUpsell> keep) {
        // The body has three fields: cinemaId, userSessionId, and suggestedDeals as a JSON array.
        // A two-id list becomes a two-element array, and an empty list is sent as [].
        JsonObject args = new JsonObject();
        args.addProperty("cinemaId", cinemaId);
        args.addProperty("userSessionId", userSessionId);
        args.add("suggestedDeals", new Gson().toJsonTree(suggestedDeals));
        // Because the helper is static it has no model instance, so it posts through BusProvider's
        // shared bus instead of getBus(). It never calls a model's failure handling.
        RequestsLauncher.buildPOST(POSTConcessionsUpsellBinder.class, args, new APICallResponseAdapter<ConcessionUpsell>() {
            @Override
            public void onResponse(ConcessionUpsell upsell) {
                keep.accept(upsell);
                BusProvider.getInstance().post(new ConcessionsUpsellReceivedEvent());
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                // Both failure kinds, server error and transport error, post the same
                // CannotGetConcessionsUpsellEvent and leave the kept offer unchanged.
                BusProvider.getInstance().post(new CannotGetConcessionsUpsellEvent());
            }

            @Override
            public void onFailure(int httpCode, Throwable throwable) {
                BusProvider.getInstance().post(new CannotGetConcessionsUpsellEvent());
            }
        }).launch();
    }
}
