/*
 * Turns the app's movie-ticket and candy purchase flow into Firebase Analytics and AppsFlyer
 * events, keeping the choices made so far in static fields shared across screens. Screen-level
 * methods in the nested classes first store what the current step knows, such as movie, cinema,
 * schedule, day, seats, tickets and candies. They then read earlier steps back through getters
 * that trim a trailing dash and strip diacritics. Events leave through FireBaseHelper.logEvent,
 * sendAction or AppsFlyerLib. Call order matters: purchaseMovieCinema fills the movie context that
 * later steps read, and clickPaymentSuccessfulSection with an empty label stores candy totals that
 * clickOrderConfirmationSection reports and then clears.
 */
package com.torvelor.utils;

import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.torvelor.base.BaseApplication;
import com.torvelor.network.models.bootstrap.CallToAction;
import com.torvelor.network.models.bootstrap.HomePageAd;
import com.torvelor.network.models.consessions.ConcessionItems;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.network.models.consessions.ConcessionUpsell;
import com.torvelor.network.models.consessions.Deals;
import com.torvelor.network.models.consessions.ExpandableConcessionItem;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.network.models.highlights.Highlight;
import com.torvelor.network.models.seatplanmodels.Seat;
import com.torvelor.network.models.tickets.Ticket;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so a value written during one purchase stays visible to every later call in
 * the process until it is overwritten. Nothing in the shown code creates an instance. The nested
 * classes group the event builders by flow and share the converters and stored fields declared
 * here.
 */
public class FirebaseAnalyticsHelper {

    private static final String TAG = "FirebaseAnalyticsHelper";

    /**
     * Template for the genre variant. Movies.lookMovie and MovieDetail.lookMovieDetail fill the
     * placeholder, so a genre of Drama yields Género: Drama.
     */
    private static final String GENDER_BASE = "Género: %s";
    /**
     * Filled with a highlight title by Banner.bannerGoingTo for banner type 0. It holds the same
     * text as Logged.SCREEN_MOVIE_DETAIL.
     */
    private static final String MOVIE_DETAIL_BASE = "Ficha de producto - %s";

    //GLOBAL VARIABLES
    private static String mSeats = "";
    /**
     * Seat count exactly as passed to PurchaseSeatsArgs. The seat, ticket, candy, payment and
     * error events report it unchanged as num_butacas.
     */
    private static String mNumSeat = "";
    /**
     * Ticket description chain from convertTicket, kept with its trailing dash and its accents.
     * getTypeTicket removes both when the value is read.
     */
    private static String mTypeTicket = "";
    /**
     * Code passed together with the ticket selection through PurchaseTicketsArgs, reported as
     * codigo.
     */
    private static String mCode = "";
    /**
     * Cinema name as given, written by PurchaseMovieArgs or by the candy landing screen through
     * setMovieTheater. Most readers pass it through convertCinemaName on top of getMovieTheater.
     */
    private static String mMovieTheater = "";
    private static String mMovie = "";
    /**
     * Genre as stored by purchaseMovieCinema, which has already lowercased it and turned spaces
     * into hyphens. getGender additionally strips diacritics.
     */
    private static String mGender = "";
    /**
     * Showtime cut to its first five characters by convertSchedule, so 19:30:00 is stored as
     * 19:30.
     */
    private static String mSchedule = "";
    /**
     * Day index string: 0 for Hoy, 1 for Mañana and 2 for anything else. It is set when a showtime
     * is picked.
     */
    private static String mDay = "";
    /**
     * Candy and upsell name chains, with their quantities below. setGlobalValue writes them after
     * a successful payment, and clickOrderConfirmationSection reads them and then resets them.
     */
    private static String mConcession = "";
    private static String mConcessionUpsell = "";
    /**
     * Screen and previous view captured when the purchase summary popup opens. Later popup events
     * use them to build the section name and to choose the subprocess.
     */
    private static String mScreen = "";
    private static String mPreviousView = "";
    /**
     * Upsell flag pair such as true-false, saved by clickPaymentSuccessfulSection and sent again
     * by clickOrderConfirmationSection. It is not cleared with the other candy values.
     */
    private static String mDato2 = "";

    private static int mQty = 0;
    private static int mQtyUpsell = 0;

    /**
     * Holds the very list object passed to DetailParams, not a copy. Selection changes the caller
     * makes afterwards are therefore visible when the list is read back. The upsell field below
     * behaves the same way.
     */
    private static List<ExpandableConcessionTabs> mExpandableConcessionTabsList;
    private static ConcessionUpsell mConcessionsUpsell;

    /**
     * Bundle keys for screen name and environment, used by the funnel, banner, promotion, movie
     * and session builders.
     */
    private static final String PARAM_SCREEN_NAME = "screen_name";
    private static final String PARAM_ENVIRONMENT = "ambiente";

    /**
     * Purchase Name Global - Movie Theater/Movie/Gender
     */
    public static void PurchaseMovieArgs(String complex, String movie, String gender) {
        mMovieTheater = complex;
        mMovie = movie;
        mGender = gender;
    }

    /**
     * Global of schedule and day
     */
    public static void dialogPurchaseArgs(String schedule, String day) {
        mSchedule = schedule;
        mDay = day;
    }

    /**
     * Global of ticket types selected and code
     */
    public static void PurchaseTicketsArgs(String tyTiket, String code) {
        mTypeTicket = tyTiket;
        mCode = code;
    }

    /**
     * seats should be convertSeat output so that getSeats can trim its final dash. numberSeats is
     * kept verbatim.
     */
    public static void PurchaseSeatsArgs(String numberSeats, String seats) {
        mNumSeat = numberSeats;
        mSeats = seats;
    }

    /**
     * Called only when the purchase summary popup opens in clickPopupSeeDetail. screen becomes the
     * prefix of the popup's section name, and previousView decides between the entradas and
     * dulceria subprocesses.
     */
    public static void DetailParams(List<ExpandableConcessionTabs> concessionTabsList, ConcessionUpsell concessionsUpsell, String screen, String previousView) {
        mExpandableConcessionTabsList = concessionTabsList;
        mConcessionsUpsell = concessionsUpsell;
        mScreen = screen;
        mPreviousView = previousView;
    }

    /**
     * The parameter has the same name as the field, so the class name is needed to reach the
     * static field.
     */
    public static void setMovieTheater(String mMovieTheater) {
        FirebaseAnalyticsHelper.mMovieTheater = mMovieTheater;
    }

    /**
     * Get Global Variables
     */
    public static String getNumSeat() {
        return mNumSeat;
    }

    /**
     * Returns the stored seats minus their last character, so F12-F11- becomes F12-F11. An empty
     * or null value comes back unchanged through convertRemoveDash's catch.
     */
    public static String getSeats() {
        return convertRemoveDash(mSeats);
    }

    /**
     * Removes the trailing dash first and the diacritics second, so niño-general- becomes
     * nino-general.
     */
    public static String getTypeTicket() {
        return convertNoTilde(convertRemoveDash(mTypeTicket));
    }

    public static String getCode() {
        return mCode;
    }

    public static String getSchedule() {
        return mSchedule;
    }

    /**
     * Only diacritics are removed; case and spaces are kept. This is why many callers also apply
     * convertCinemaName.
     */
    public static String getMovieTheater() {
        return convertNoTilde(mMovieTheater);
    }

    public static String getMovie() {
        return convertNoTilde(mMovie);
    }

    public static String getGender() {
        return convertNoTilde(mGender);
    }

    /**
     * Same cleanup as getTypeTicket, applied to the stored candy chain. An empty chain stays
     * empty, and clickOrderConfirmationSection then reports false.
     */
    public static String getmConcession() {
        return convertNoTilde(convertRemoveDash(mConcession));
    }

    public static String getDay() {
        return mDay;
    }

    /**
     * Upsell counterpart of getmConcession, cleaned the same way.
     */
    public static String getmConcessionUpsell() {
        return convertNoTilde(convertRemoveDash(mConcessionUpsell));
    }

    public static int getmQty() {
        return mQty;
    }

    public static int getmQtyUpsell() {
        return mQtyUpsell;
    }

    /**
     * Upsell flag pair last saved by clickPaymentSuccessfulSection. It starts as an empty string.
     */
    public static String getDato2() {
        return mDato2;
    }

    public static void setDato2(String mDato2) {
        FirebaseAnalyticsHelper.mDato2 = mDato2;
    }

    /**
     * Returns null until DetailParams has run, because the field has no initial value.
     */
    public static List<ExpandableConcessionTabs> getExpandableConcessionTabsList() {
        return mExpandableConcessionTabsList;
    }

    public static ConcessionUpsell getConcessionsUpsell() {
        return mConcessionsUpsell;
    }

    //Firebase Analytics
    public static FirebaseAnalytics getFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(BaseApplication.getContext());
    }

    public static String getScreen() {
        return mScreen;
    }

    public static String getPreviousView() {
        return mPreviousView;
    }

    /**
     * Sends an action to Firebase
     *
     * @param firebaseAnalytics Firebase Analytics instance.
     * @param category          Event name to log.
     * @param bundle            Specific values to track.
     */
    public static void sendAction(FirebaseAnalytics firebaseAnalytics, String category, Bundle bundle) {
        firebaseAnalytics.logEvent(category, bundle);
    }

    /**
     * Returns QA when BuildHelper reports a development build and Producción for every other build
     * type. The value is sent under PARAM_ENVIRONMENT.
     */
    public static String getEnvironment() {
        return BuildHelper.isBuildTypeDev()
                ? "QA"
                : "Producción";
    }

    /**
     * Reads the current user without a check, so this must only run while someone is logged in.
     * registerSession checks for a user before it reaches registeredUser.
     */
    public static String getUserID() {
        return BaseApplication.getInstance().getCurrentUser().getMemberIdtag();
    }

    /**
     * Has the same logged-in precondition as getUserID. The loyalty category is lowercased, so
     * GOLD becomes gold.
     */
    public static String getUserCategory() {
        return BaseApplication.getInstance().getCurrentUser().getLoyaltyCategory().toLowerCase();
    }

    /**
     * Placeholder used wherever a value is absent. It is also the sentinel that bannerGoingTo
     * returns for banners that selectBannerOptions skips.
     */
    public static String getNotAvailable() {
        return "(not available)";
    }

    /**
     * The parameters shadow the fields, hence the class-qualified writes.
     * clickPaymentSuccessfulSection stores raw chains with trailing dashes here, and the getters
     * clean them on read.
     */
    public static void setGlobalValue(String mConcession, String mConcessionUpsell, int mQty, int mQtyUpsell) {
        FirebaseAnalyticsHelper.mConcession = mConcession;
        FirebaseAnalyticsHelper.mConcessionUpsell = mConcessionUpsell;
        FirebaseAnalyticsHelper.mQty = mQty;
        FirebaseAnalyticsHelper.mQtyUpsell = mQtyUpsell;
    }

    /**
     * Caps a value at its first 99 characters. A 120-character name keeps characters 0 to 98, and
     * shorter input is returned as is.
     */
    private static String trimValues(String s) {
        return s.length() > 99
                ? s.substring(0, 99)
                : s;
    }

    /**
     * Lowercases the text and turns each space into a hyphen without touching accents. Sala Uno
     * becomes sala-uno and Género stays género; null gives an empty string.
     */
    public static String convertCinemaName(String str) {
        return (str != null)
                ? str.toLowerCase().replace(' ', '-')
                : "";
    }

    /**
     * Same transformation as convertCinemaName, used when building dash-joined chains. Names with
     * spaces therefore blend into the separators: Pop Corn followed by Soda chains as
     * pop-corn-soda-.
     */
    private static String convertCandyName(String str) {
        return (str != null)
                ? str.toLowerCase().replace(" ", "-")
                : "";
    }

    /**
     * Keeps the first five characters, turning 19:30:00 into 19:30. A shorter string, or null,
     * makes substring throw, and the method returns an empty string.
     */
    private static String convertSchedule(String str) {
        try {
            return str.substring(0, 5);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * NFD decomposition splits an accented letter into its base letter plus a combining mark, and
     * the regex deletes the marks. Mañana becomes Manana and Género becomes Genero. Any exception
     * returns the input unchanged.
     */
    private static String convertNoTilde(String str) {
        try {
            return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        } catch (Exception ex) {
            return str;
        }
    }

    /**
     * Drops the last character whatever it is, so a-b- becomes a-b; callers rely on chains ending
     * in a dash. Empty input makes substring(0, -1) throw, and null makes length throw; both are
     * returned as they came.
     */
    private static String convertRemoveDash(String str) {
        try {
            return str.substring(0, str.length() - 1);
        } catch (Exception ex) {
            return str;
        }
    }

    /**
     * Inserting at index 0 reverses the order, so seats A1 then A2 give A2-A1-. Each entry is the
     * row name followed by the id. getSeats removes the trailing dash later.
     */
    private static String convertSeat(ArrayList<Seat> seatsList) {
        StringBuilder name = new StringBuilder();

        for (Seat seat : seatsList) {
            name.insert(0, seat.getRowName() + seat.getId() + "-");
        }

        return name.toString();
    }

    /**
     * Walks the selected tickets and then the complements, sending one AppsFlyer add-to-cart per
     * entry and collecting Firebase item bundles and a total in cents. It returns the reversed,
     * dash-terminated chain of names that PurchaseTicketsArgs stores. The combined Firebase
     * add_to_cart is logged only when isPurchase is true; the AppsFlyer events go out on every
     * call.
     */
    private static String convertTicket(ArrayList<Ticket> ticketList, ArrayList<Ticket> complements, boolean isPurchase) {
        StringBuilder name = new StringBuilder();
        Bundle bundle = new Bundle();
        ArrayList<Bundle> ticketBundleList = new ArrayList<>();
        int price = 0;

        if (ticketList != null) {

            for (Ticket ticket : ticketList) {
                // A ticket counts only if it is non-null, has a non-empty type code and has a
                // positive selected quantity.
                if (ticket != null && ticket.getTicketTypeCode() != null && !ticket.getTicketTypeCode().isEmpty() && ticket.getSelectionQuantity() > 0) {
                    // Prepending puts the last ticket first, so General then Niño gives
                    // niño-general-.
                    name.insert(0, FirebaseAnalyticsHelper.convertCandyName(ticket.getDescription()) + "-");

                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put(AFInAppEventParameterName.PRICE, FormatsHelper.getSolesFromCents(ticket.getPriceInCents()));
                    eventValue.put(AFInAppEventParameterName.CONTENT, convertCinemaName(ticket.getDescription()));
                    eventValue.put(AFInAppEventParameterName.CONTENT_ID, ticket.getTicketTypeCode());
                    eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, ticket.isAvailableForLoyaltyMembersOnly() ? "tus-beneficios" : "entradas-generales");
                    eventValue.put(AFInAppEventParameterName.CURRENCY, "PEN");
                    eventValue.put(AFInAppEventParameterName.QUANTITY, ticket.getSelectionQuantity());
                    AppsFlyerLib.getInstance().logEvent(BaseApplication.getContext(), AFInAppEventType.ADD_TO_CART, eventValue);

                    // Cents accumulate as price times quantity, so two tickets at 1500 add 3000.
                    // The total is converted to soles only at the end.
                    price += (ticket.getPriceInCents() * ticket.getSelectionQuantity());

                    Bundle ticketBundle = new Bundle();
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, convertCinemaName(ticket.getDescription()));
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_ID, ticket.getTicketTypeCode());
                    ticketBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(ticket.getPriceInCents())));
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "entradas");
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, ticket.isAvailableForLoyaltyMembersOnly()
                            ? "tus-beneficios"
                            : "entradas-generales");
                    // Regular tickets carry the movie name as their second category; the
                    // complements below carry the cinema instead.
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, convertCinemaName(getMovie()));
                    ticketBundle.putLong(FirebaseAnalytics.Param.QUANTITY, ticket.getSelectionQuantity());
                    ticketBundle.putString(FirebaseAnalytics.Param.COUPON, "none");
                    ticketBundle.putLong(FirebaseAnalytics.Param.DISCOUNT, 0);
                    ticketBundleList.add(ticketBundle);


                }
            }
        }

        if (complements != null) {

            for (Ticket ticket : complements) {
                // Complements only need a type code; their selection quantity is not checked here.
                if (ticket != null && ticket.getTicketTypeCode() != null && !ticket.getTicketTypeCode().isEmpty()) {
                    name.insert(0, FirebaseAnalyticsHelper.convertCandyName(ticket.getDescription()) + "-");

                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put(AFInAppEventParameterName.PRICE, FormatsHelper.getSolesFromCents(ticket.getPriceInCents()));
                    eventValue.put(AFInAppEventParameterName.CONTENT, convertCinemaName(ticket.getDescription()));
                    eventValue.put(AFInAppEventParameterName.CONTENT_ID, ticket.getTicketTypeCode());
                    eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, ticket.isAvailableForLoyaltyMembersOnly() ? "tus-beneficios" : "entradas-generales");
                    eventValue.put(AFInAppEventParameterName.CURRENCY, "PEN");
                    eventValue.put(AFInAppEventParameterName.QUANTITY, ticket.getSelectionQuantity());
                    AppsFlyerLib.getInstance().logEvent(BaseApplication.getContext(), AFInAppEventType.ADD_TO_CART, eventValue);

                    // A complement adds its unit price once, which matches the item quantity of 1
                    // set below.
                    price += ticket.getPriceInCents();

                    Bundle ticketBundle = new Bundle();
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, convertCinemaName(ticket.getDescription()));
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_ID, ticket.getTicketTypeCode());
                    ticketBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(ticket.getPriceInCents())));
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "entradas");
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, ticket.isAvailableForLoyaltyMembersOnly()
                            ? "tus-beneficios"
                            : "entradas-generales");
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, convertCinemaName(getMovieTheater()));
                    ticketBundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1L);
                    ticketBundle.putString(FirebaseAnalytics.Param.COUPON, "none");
                    ticketBundle.putLong(FirebaseAnalytics.Param.DISCOUNT, 0);
                    ticketBundleList.add(ticketBundle);

                }
            }
        }

        // The event-level value is the summed cents in soles: 3000 cents go through
        // getSolesFromCents before being parsed to a double. ITEMS holds one bundle per counted
        // entry.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(FormatsHelper.getSolesFromCents(price)));
        bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, ticketBundleList);

        // purchaseSeatsTickets calls this with false to refresh the stored ticket chain, then with
        // true after its own interaction event. Only that second pass logs the Firebase
        // add_to_cart.
        if (isPurchase)
            FireBaseHelper.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);

        return name.toString();
    }

    /**
     * Class of REGULAR PURCHASE EVENTS (movies, cinemas, seats and tickets)
     */
    public static class RegularPurchase {
        /**
         * Label values that callers pass in as the label argument; they are reported as
         * eventLabel. LABEL_MOVIE and LABEL_MOVIES share one value.
         */
        public static final String LABEL_ADD = "anadir";
        public static final String LABEL_BACK = "atrás";
        public static final String LABEL_BY_CINEMA = "por-cine";
        public static final String LABEL_BY_CITY = "por-ciudad";
        public static final String LABEL_BY_DATE = "por-fecha";
        public static final String LABEL_BY_FORMAT = "por-formato";
        public static final String LABEL_BY_GENDER = "por-genero";
        public static final String LABEL_CANDY_STORE = "dulceria";
        public static final String LABEL_CINEMA = "cines";
        public static final String LABEL_CLOSE = "cerrar";
        public static final String LABEL_CONTINUE = "continuar";
        public static final String LABEL_DATE = "fecha";
        public static final String LABEL_DAY = "dia";
        public static final String LABEL_EXCHANGE = "canjear";
        public static final String LABEL_FAVORITE = "favorito";
        public static final String LABEL_HOME = "inicio";
        public static final String LABEL_MENU_GUESS = "login";
        public static final String LABEL_MENU_PROFILE = "perfil";
        public static final String LABEL_MENU_SEARCH = "buscar";
        public static final String LABEL_MORE = "mas";
        public static final String LABEL_MORE_INFO = "mas-informacion";
        public static final String LABEL_MOVIE = "peliculas";
        public static final String LABEL_MOVIES = "peliculas";
        public static final String LABEL_NEXT_RELEASES = "proximos-estrenos";
        public static final String LABEL_ON_BILLBOARD = "en-cartelera";
        public static final String LABEL_ON_EVENTS = "en-eventos";
        public static final String LABEL_POPUP_ACEPT = "popup-aceptar";
        public static final String LABEL_POPUP_CANCEL_PURCHASE = "popup-cancelar-compra";
        public static final String LABEL_POPUP_CONTINUE = "popup-continuar";
        public static final String LABEL_POPUP_CONTINUE_PURCHASE = "popup-continuar-compra";
        public static final String LABEL_POPUP_ERROR = "error-en-la-compra";
        public static final String LABEL_POPUP_ERROR_ACEPT = "aceptar";
        public static final String LABEL_POPUP_IMPORTANT = "popup-importante";
        public static final String LABEL_POPUP_REMEMBER = "popup-recuerda";
        public static final String LABEL_POPUP_WAIT = "popup-espera";
        public static final String LABEL_PURCHASE = "comprar";
        public static final String LABEL_REMOVE = "quitar";
        public static final String LABEL_SEAT = "asientos";
        public static final String LABEL_SEE_BILLBOARD = "ver-cartelera";
        public static final String LABEL_SELECT_CINEMA = "seleccionar-cinema";
        public static final String LABEL_SELECT_MOVIE = "seleccionar-pelicula";
        public static final String LABEL_TIME = "hora";
        public static final String LABEL_WATCH_TRAILER = "mira-el-trailer";
        /**
         * Screen keys. Loading keys lead to screen_view events with empty category and action;
         * click and popup keys lead to interaction events. Because matching uses contains, a new
         * key must not embed an existing one unless both branches should fire.
         */
        public static final String SN_1 = "loading_screen_movie";
        public static final String SN_2 = "click_movie";
        public static final String SN_3 = "click_screen_movie";
        public static final String SN_4 = "loading_screen_cinema";
        public static final String SN_5 = "click_cinema";
        public static final String SN_6 = "click_screen_cinema";
        public static final String SN_7 = "loading_screen_detail_movie";
        public static final String SN_8 = "loading_screen_detail_cinema";
        public static final String SN_9 = "click_screen_detail_movie";
        public static final String SN_10 = "click_screen_detail_cinema";
        public static final String SN_11 = "click_time_function";
        public static final String SN_12 = "click_cinema_time_function";
        public static final String SN_13 = "popup_movie";
        public static final String SN_14 = "popup_cinema";
        public static final String SN_15 = "popup_cancel_seats";
        public static final String SN_16 = "popup_cancel_ticket";
        public static final String SN_17 = "popup_remember_tickets";
        public static final String SN_18 = "loading_screen_seats";
        public static final String SN_19 = "click_screen_seats";
        public static final String SN_20 = "loading_screen_tickets";
        public static final String SN_21 = "click_screen_tickets";
        public static final String SN_22 = "click_continue_seats";
        public static final String SN_23 = "click_continue_tickets";
        public static final String SN_24 = "screen_purchase_error";
        public static final String SN_25 = "click_screen_purchase_error";

        /**
         * Reports the movie and cinema catalog screens. SN_1 and SN_4 are the loading keys, SN_1
         * to SN_3 belong to the movie catalog and every other key to the cinema catalog. A movie
         * click adds the hyphenated name and genre, and a cinema click adds the cinema. An
         * AppsFlyer af_list_view follows on every call.
         */
        public static void purchaseMovieCinemaCatalog(String screen, String label, String movie, String gender, String cinema) {
            boolean isLoading = screen.contains(SN_1) || screen.contains(SN_4);
            boolean isMovieSection = screen.contains(SN_1) || screen.contains(SN_2) || screen.contains(SN_3);

            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", isLoading ? "" : "compra");
            bundle.putString("eventAction", isLoading ? "" : "click");
            bundle.putString("eventLabel", label);
            bundle.putString("seccion_origen", isMovieSection ? "catalogo-peliculas" : "catalogo-cinemas");
            bundle.putString("tipo_de_proceso", "compra");
            bundle.putString("tipo_de_subproceso", "entradas");
            bundle.putString("paso", isMovieSection ? "compra-catalogo-peliculas" : "compra-catalogo-cinemas");
            // Guest or logged-in status is decided by whether a current user exists at call time;
            // the other builders use the same test.
            bundle.putString("estado_usuario", BaseApplication.getInstance().getCurrentUser() == null
                    ? "invitado"
                    : "logueado");

            if (screen.contains(SN_2)) {
                bundle.putString("pelicula", convertCinemaName(movie));
                bundle.putString("genero", convertCinemaName(gender));
            }
            if (screen.contains(SN_5)) {
                bundle.putString("sede", convertCinemaName(cinema));
            }

            // The screen class joins process, subprocess and section, for example
            // compra-entradas-catalogo-peliculas, and the screen name repeats the section. The
            // other purchase builders use the same recipe.
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, bundle.getString("tipo_de_proceso") + "-" + bundle.getString("tipo_de_subproceso") + "-" + bundle.getString("seccion_origen"));
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, bundle.getString("seccion_origen"));
            // The literal includes a trailing space and is repeated verbatim by the other builders
            // in this file.
            bundle.putString("tipo_pantalla", "screen ");
            bundle.putString("categoria_pantalla", "happy-path");

            FireBaseHelper.logEvent(isLoading
                    ? FirebaseAnalytics.Event.SCREEN_VIEW
                    : "interaction", bundle);

            // The content type is set only for the two loading keys. Clicks send af_list_view with
            // an empty content type.
            String contentType = "";
            if (screen.contains(SN_1)) {
                contentType = "catalogo-peliculas";
            } else if (screen.contains(SN_4)) {
                contentType = "catalogo-cinemas";
            }

            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, contentType);
            eventValue.put("af_content_list", "entrada");
            AppsFlyerLib.getInstance().logEvent(BaseApplication.getContext(), "af_list_view", eventValue);
        }

        /**
         * Records, then reports, a movie or cinema detail screen. Detail-loading and showtime keys
         * first store cinema, movie and hyphenated genre; showtime keys also store the time and
         * the day index. The bundle below therefore already reads this call's values. Loading keys
         * additionally send an AppsFlyer content view.
         */
        public static void purchaseMovieCinema(String screen, String label, String movie, String gender, String cinema, String schedule, String day) {
            if (screen.contains(SN_7) || screen.contains(SN_8) || screen.contains(SN_11) || screen.contains(SN_12)) {
                PurchaseMovieArgs(cinema, movie, convertCinemaName(gender));
            }

            if (screen.contains(SN_11) || screen.contains(SN_12)) {
                // Maps the day label to an index: Hoy gives 0, Mañana gives 1 and any other text,
                // such as a weekday, gives 2. The comparison ignores case but not accents, so
                // Manana without the tilde gives 2.
                String dayIndex = day.equalsIgnoreCase("Hoy")
                        ? "0"
                        : day.equalsIgnoreCase("Mañana") ? "1" : "2";
                dialogPurchaseArgs(convertSchedule(schedule), dayIndex);
            }

            boolean isLoading = screen.contains(SN_7) || screen.contains(SN_8);

            if (isLoading) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, screen.contains(SN_7) ? "peliculas" : "cinemas");
                // Movie detail sends the hyphenated movie name. Cinema detail sends the stored
                // cinema with only its diacritics removed.
                eventValue.put(AFInAppEventParameterName.CONTENT, screen.contains(SN_7)
                        ? convertCinemaName(getMovie())
                        : getMovieTheater());
                eventValue.put(AFInAppEventParameterName.CONTENT_ID, "id_product");
                AppsFlyerLib.getInstance().logEvent(BaseApplication.getContext(), AFInAppEventType.CONTENT_VIEW, eventValue);
            }

            // SN_7, SN_9 and SN_11 are the movie-side keys; SN_8, SN_10 and SN_12 fall to cinemas.
            boolean isMovieSection = screen.contains(SN_7) || screen.contains(SN_9) || screen.contains(SN_11);

            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", isLoading ? "" : "compra");
            bundle.putString("eventAction", isLoading ? "" : "click");
            bundle.putString("eventLabel", label);
            bundle.putString("seccion_origen", isMovieSection ? "peliculas" : "cinemas");
            bundle.putString("tipo_de_proceso", "compra");
            bundle.putString("tipo_de_subproceso", "entradas");
            bundle.putString("paso", isMovieSection ? "compra-peliculas" : "compra-cinemas");
            bundle.putString("estado_usuario", BaseApplication.getInstance().getCurrentUser() == null
                    ? "invitado"
                    : "logueado");

            // Movie detail loading carries movie and genre, cinema screens SN_8 and SN_10 carry
            // the cinema. The keys SN_9, SN_11 and SN_12 carry the full context of movie, genre,
            // time, cinema and day.
            if (screen.contains(SN_7)) {
                bundle.putString("pelicula", convertCinemaName(getMovie()));
                bundle.putString("genero", getGender());
            }
            if (screen.contains(SN_8) || screen.contains(SN_10)) {
                bundle.putString("sede", convertCinemaName(getMovieTheater()));
            }
            if (screen.contains(SN_9) || screen.contains(SN_11) || screen.contains(SN_12)) {
                bundle.putString("pelicula", convertCinemaName(getMovie()));
                bundle.putString("genero", getGender());
                bundle.putString("horario", getSchedule());
                bundle.putString("sede", convertCinemaName(getMovieTheater()));
                bundle.putString("dia", getDay());
            }

            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, bundle.getString("tipo_de_proceso") + "-" + bundle.getString("tipo_de_subproceso") + "-" + bundle.getString("seccion_origen"));
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, bundle.getString("seccion_origen"));
            bundle.putString("tipo_pantalla", "screen ");
            bundle.putString("categoria_pantalla", "happy-path");

            FireBaseHelper.logEvent(isLoading
                    ? FirebaseAnalytics.Event.SCREEN_VIEW
                    : "interaction", bundle);
        }

        /**
         * Reports purchase popups. Labels for the important, wait and remember popups count as
         * views and are logged as screen_view; every other label is a click logged as interaction.
         * The section comes from the screen key, and every call carries the stored movie context.
         */
        public static void showMessageDialog(String screen, String label, String detail, String extra) {
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", "compra");
            bundle.putString("eventAction", label.contains(LABEL_POPUP_IMPORTANT)
                    || label.contains(LABEL_POPUP_WAIT)
                    || label.contains(LABEL_POPUP_REMEMBER)
                    ? "view"
                    : "click");
            bundle.putString("eventLabel", label);
            // The checks run in the order SN_13, SN_15, SN_14 and then the entradas default, so
            // SN_16 and SN_17 end up under entradas.
            bundle.putString("seccion_origen", screen.contains(SN_13)
                    ? "peliculas"
                    : screen.contains(SN_15)
                    ? "asientos"
                    : screen.contains(SN_14) ? "cinemas" : "entradas");
            bundle.putString("tipo_de_proceso", "compra");
            bundle.putString("tipo_de_subproceso", "entradas");
            bundle.putString("paso", screen.contains(SN_13)
                    ? "compra-peliculas"
                    : screen.contains(SN_15)
                    ? "compra-asientos"
                    : screen.contains(SN_14) ? "compra-cinemas" : "compra-entradas");
            bundle.putString("estado_usuario", BaseApplication.getInstance().getCurrentUser() == null
                    ? "invitado"
                    : "logueado");
            bundle.putString("pelicula", convertCinemaName(getMovie()));
            bundle.putString("genero", getGender());
            bundle.putString("horario", getSchedule());
            bundle.putString("sede", convertCinemaName(getMovieTheater()));
            bundle.putString("dia", getDay());

            // The ticket popups add the stored seat count, the cleaned ticket chain and the code.
            if (screen.contains(SN_16) || screen.contains(SN_17)) {
                bundle.putString("num_butacas", getNumSeat());
                bundle.putString("tipo_entrada", getTypeTicket());
                bundle.putString("codigo", getCode());
            }

            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, bundle.getString("tipo_de_proceso") + "-" + bundle.getString("tipo_de_subproceso") + "-" + bundle.getString("seccion_origen"));
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, bundle.getString("seccion_origen"));
            // Popups are detected from the hyphenated label. popup-recuerda gives tipo_pantalla
            // popup and categoria_pantalla optional, while aceptar gives screen and happy-path.
            bundle.putString("tipo_pantalla", convertCinemaName(label).contains("popup")
                    ? "popup"
                    : "screen ");
            bundle.putString("categoria_pantalla", convertCinemaName(label).contains("popup")
                    ? "optional"
                    : "happy-path");

            // The event name follows the action computed above: a view is logged as screen_view
            // and a click as interaction.
            FireBaseHelper.logEvent(bundle.getString("eventAction").contains("view")
                    ? FirebaseAnalytics.Event.SCREEN_VIEW
                    : "interaction", bundle);
        }

        /**
         * Reports the seat and ticket screens and stores their selections. On SN_22 with a seat
         * list it stores the seat count and seat chain. On SN_23 it stores the ticket chain and
         * code before adding the ticket fields, then runs convertTicket again after logging so
         * that the Firebase add_to_cart is sent. The loading keys SN_18 and SN_20 log screen_view;
         * all other keys log interaction.
         */
        public static void purchaseSeatsTickets(String screen, String label, String section, ArrayList<Seat> seatsList, String numberSeats, ArrayList<Ticket> ticketList, String code, ArrayList<Ticket> complements) {
            boolean isLoading = screen.contains(SN_18) || screen.contains(SN_20);
            boolean isSeatSection = screen.contains(SN_18) || screen.contains(SN_19) || screen.contains(SN_22);

            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", isLoading ? "" : "compra");
            bundle.putString("eventAction", isLoading ? "" : "click");
            // Clicks report the label without accents and hyphenated, so Continuar Compra becomes
            // continuar-compra. Loading screens send an empty label.
            bundle.putString("eventLabel", isLoading ? "" : convertCinemaName(convertNoTilde(label)));
            bundle.putString("seccion_origen", isSeatSection ? "asientos" : "entradas");
            bundle.putString("tipo_de_proceso", "compra");
            bundle.putString("tipo_de_subproceso", "entradas");
            bundle.putString("paso", isSeatSection ? "compra-asientos" : "compra-entradas");
            bundle.putString("estado_usuario", BaseApplication.getInstance().getCurrentUser() == null
                    ? "invitado"
                    : "logueado");
            bundle.putString("pelicula", convertCinemaName(getMovie()));
            bundle.putString("genero", getGender());
            bundle.putString("horario", getSchedule());
            bundle.putString("sede", convertCinemaName(getMovieTheater()));
            bundle.putString("dia", getDay());

            // This must come before the tipo_entrada read below; otherwise that read would report
            // the previous selection.
            if (screen.contains(SN_23)) {
                PurchaseTicketsArgs(convertTicket(ticketList, complements, false), code);
            }

            // SN_22 stores the seats from this call, and the num_butacas field below then reports
            // the count just stored.
            if (screen.contains(SN_22) && seatsList != null) {
                PurchaseSeatsArgs(numberSeats, convertSeat(seatsList));
            } else if (screen.contains(SN_23)) {
                bundle.putString("tipo_entrada", getTypeTicket());
                bundle.putString("codigo", getCode());
            }

            // The seat count is reported from the ticket screens onward and on the seat continue
            // click, but not on the seat screens SN_18 and SN_19.
            if (screen.contains(SN_20) || screen.contains(SN_21) || screen.contains(SN_22) || screen.contains(SN_23)) {
                bundle.putString("num_butacas", getNumSeat());
            }

            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, bundle.getString("tipo_de_proceso") + "-" + bundle.getString("tipo_de_subproceso") + "-" + bundle.getString("seccion_origen"));
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, bundle.getString("seccion_origen"));
            bundle.putString("tipo_pantalla", "screen ");
            bundle.putString("categoria_pantalla", "happy-path");

            FireBaseHelper.logEvent(isLoading
                    ? FirebaseAnalytics.Event.SCREEN_VIEW
                    : "interaction", bundle);

            // The second pass, with isPurchase true, stores the same chain again and logs the
            // Firebase add_to_cart after the interaction event.
            if (screen.contains(SN_23)) {
                PurchaseTicketsArgs(convertTicket(ticketList, complements, true), code);
            }
        }

        /**
         * Reports payment errors with the whole stored context. SN_24 gives a view logged as
         * error_view; other keys give a click logged as error_interaction. isCandyStore switches
         * subprocess and previous section between the candy path and the movie path. Candy names
         * and count come from the values setGlobalValue last stored.
         */
        public static void showMessageDialogError(String screen, String label, String description, String payType, boolean isCandyStore) {
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", "error");
            bundle.putString("eventAction", screen.contains(SN_24) ? "view" : "click");
            bundle.putString("eventLabel", convertCinemaName(label));
            bundle.putString("seccion_origen", "error-pago");
            bundle.putString("tipo_de_proceso", "compra");
            bundle.putString("tipo_de_subproceso", isCandyStore ? "dulceria" : "entradas");
            bundle.putString("seccion_previa", isCandyStore ? "dulceria" : "pelicula");
            bundle.putString("paso", "compra-pago");
            // The description is lowercased and hyphenated, so Tarjeta rechazada becomes
            // tarjeta-rechazada.
            bundle.putString("descripcion", convertCinemaName(description));
            bundle.putString("metodo_de_pago", payType);
            bundle.putString("estado_usuario", BaseApplication.getInstance().getCurrentUser() == null
                    ? "invitado"
                    : "logueado");
            bundle.putString("pelicula", convertCinemaName(getMovie()));
            bundle.putString("genero", getGender());
            bundle.putString("horario", getSchedule());
            bundle.putString("sede", convertCinemaName(getMovieTheater()));
            bundle.putString("dia", getDay());
            bundle.putString("num_butacas", getNumSeat());
            bundle.putString("tipo_entrada", getTypeTicket());
            bundle.putString("codigo", getCode());
            bundle.putString("dulceria", getmConcession());
            // Only the regular candy quantity is reported here; the stored upsell quantity is not
            // added.
            bundle.putString("num_dulceria", String.valueOf(getmQty()));

            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, bundle.getString("tipo_de_proceso") + "-" + bundle.getString("tipo_de_subproceso") + "-" + bundle.getString("seccion_origen"));
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, bundle.getString("seccion_origen"));
            bundle.putString("tipo_pantalla", "screen ");
            bundle.putString("categoria_pantalla", "error");

            FireBaseHelper.logEvent(bundle.getString("eventAction").contains("view")
                    ? "error_view"
                    : "error_interaction", bundle);
        }
    }

    /**
     * Clase of REGISTER EVENTS
     */
    public static class Register {

        /**
         * Sends AppsFlyer's complete-registration event with email as the method. It then
         * assembles a Firebase bundle with category Afiliación, action Formulario completo, the
         * placeholder label, screen Registro and the environment.
         */
        public static void registeredSuccessful() {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put(AFInAppEventParameterName.REGSITRATION_METHOD,"email");
            AppsFlyerLib.getInstance().logEvent(BaseApplication.getContext(),AFInAppEventType.COMPLETE_REGISTRATION,eventValue);

            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("category", "Afiliación");
            bundle.putString("action", "Formulario completo");
            bundle.putString("label", getNotAvailable());
            bundle.putString(PARAM_SCREEN_NAME, "Registro");
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }
    }

    /**
     * Login screen labels, passed to loginNavigation as eventLabel.
     */
    public static class LoginEvent {
        public static final String LABEL_GUEST = "seguir-como-invitado";
        public static final String LABEL_TOOLTIP_QUESTION = "tooltip-pregunta";
        public static final String LABEL_NUMBER_SOCIO = "nsocio";
        public static final String LABEL_PASSWORD = "contrasena";
        public static final String LABEL_BACK = "atras";
        public static final String LABEL_LOGIN = "ingresar";
        public static final String LABEL_JOIN = "unete";

        /**
         * Needs a logged-in user, because getUserID and getUserCategory read the current user
         * without checks. It sends AppsFlyer login with the member id, then a Firebase interaction
         * for the login success screen. FireBaseHelper resolves the previous section from screen.
         */
        public static void loginSuccessfully(String screen) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, getUserID());
            AppsFlyerLib.getInstance().logEvent(BaseApplication.getContext(), AFInAppEventType.LOGIN, eventValue);

            FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "login-exito");
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "exito");
            bundle.putString("tipo_pantalla", "screen ");
            bundle.putString("categoria_pantalla", "happy-path");
            bundle.putString("eventCategory", "");
            bundle.putString("eventAction", "");
            bundle.putString("eventLabel", "");
            bundle.putString("seccion_origen", "exito");
            bundle.putString("tipo_de_proceso", "login");
            bundle.putString("paso", "login-exito");
            bundle.putString("seccion_previa", FireBaseHelper.getPreviousSection(screen));
            bundle.putString("user_id", FirebaseAnalyticsHelper.getUserID());
            bundle.putString("tipo_de_usuario", FirebaseAnalyticsHelper.getUserCategory());

            sendAction(firebaseAnalytics, "interaction", bundle);
        }

        /**
         * Click on the login start screen. The label is sent as given, without hyphenation, and
         * the previous section comes from FireBaseHelper.getPreviousSection(screen).
         */
        public static void loginNavigation(String screen, String label) {
            FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "login-inicio");
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "inicio");
            bundle.putString("tipo_pantalla", "screen ");
            bundle.putString("categoria_pantalla", "happy-path");
            bundle.putString("eventCategory", "login");
            bundle.putString("eventAction", "click");
            bundle.putString("eventLabel", label);
            bundle.putString("seccion_origen", "inicio");
            bundle.putString("tipo_de_proceso", "login");
            bundle.putString("paso", "login-inicio");
            bundle.putString("seccion_previa", FireBaseHelper.getPreviousSection(screen));

            sendAction(firebaseAnalytics, "interaction", bundle);
        }
    }



    /**
     * Class of EVENTS
     */
    public static class DashboardEvent {

        public static final String LABEL_PROFILE = "mi-perfil";
        public static final String LABEL_BENEFITS = "mis-beneficios";
        public static final String LABEL_PURCHASE = "mis-compras";
        public static final String LABEL_DATA = "mi-datos";
        public static final String LABEL_SEE_CARD = "ver-tarjeta";
        public static final String SCREEN_PROFILE = "mi-perfil";
        public static final String SCREEN_PURCHASE = "mis-compras";
        public static final String SCREEN_OPTIONS = "opciones";
        public static final String LABEL_POPUP_OPTIONS = "popup-opciones";
        public static final String LABEL_LOGOUT = "logout";
        public static final String LABEL_BACK = "atras";
        public static final String ACTION_CLICK = "click";
        public static final String ACTION_VIEW = "view";


        /**
         * The action is view when origin contains label: opening mis-compras from origin
         * mis-compras reports view, while ver-tarjeta from mi-perfil reports click. The event is
         * logged through sendAction under the name dashboardEvent.
         */
        public static void dashboardNavigation(String label, String origin) {
            FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", "dashboard");
            bundle.putString("eventAction", origin.contains(label) ? ACTION_VIEW : ACTION_CLICK);
            bundle.putString("eventLabel", label);
            bundle.putString("seccion_origen", origin);
            bundle.putString("tipo_de_proceso", "dashboard");

            sendAction(firebaseAnalytics, "dashboardEvent", bundle);
        }
    }

    /**
     * Builders for the candy path, both as a standalone purchase and inside a movie purchase,
     * covering payment, confirmation and the final purchase event. sectionClass is matched by
     * contains against the SECTION_CLASS constants to tell these contexts apart.
     */
    public static class ConcessionsEvent {
        public static final String LABEL_CARD_NUMBER = "numero-tarjeta";
        public static final String LABEL_OWNER_CARD = "titular-tarjeta";
        public static final String LABEL_CVV = "cvv";
        public static final String LABEL_NAME = "nombre-completo";
        public static final String LABEL_DNI = "dni";
        public static final String LABEL_EMAIL = "correo";
        public static final String LABEL_PHONE = "celular";
        public static final String LABEL_ACEPT_TERMS = "acepto-los-terminos-y-condiciones";
        public static final String LABEL_ACEPT_TREATMENT_DATA = "acepto-el-tratamiento-de-datos";
        public static final String LABEL_ACEPT_TREATMENT = "acepto-el-tratamiento-de-adicionales";
        public static final String LABEL_TREATMENT = "tratamiento-de-datos";
        public static final String LABEL_TERMS = "terminos-y-condiciones";
        public static final String LABEL_POLICIES = "politica-de-privacidad";
        public static final String LABEL_RESUME = "ver-resumen-de-compra";
        public static final String LABEL_SELECT_CINEMA = "escoge-un-torvelor-para-comprar-productos";
        public static final String LABEL_PURCHASE = "purchase";

        /**
         * Upsell popup labels. Any label containing one of them makes clickConcessionsSection set
         * the upsell flag.
         */
        public static final String LABEL_UPGRADE_COMBO = "popup-mejora-tu-combo";
        public static final String LABEL_UPGRADE_ADD_COMBO = "popup-anadir";
        public static final String LABEL_UPGRADE_BUY_COMBO = "popup-lo-quiero";

        public static final String LABEL_ADD = "anadir";
        public static final String LABEL_DECREASE = "quitar";
        public static final String LABEL_CONTINUE = "continuar";
        public static final String LABEL_CLOSE = "cerrar";
        public static final String LABEL_SHARE = "compartir";

        /**
         * Payment method values that callers pass as payType; they are reported as metodo_de_pago.
         */
        public static final String TYPE_PAY_AGORA = "tarjeta-agora-pay";
        public static final String TYPE_PAY_CARD = "tarjeta-de-credito-o-debito";
        public static final String TYPE_PAY_YAPE = "wallet-yape";

        /**
         * Screen class names matched against sectionClass. Landing and catalog belong to the
         * standalone candy purchase, CandyStoreFragment to candies inside a movie purchase, and
         * OrderConfirmationActivity to the success screen.
         */
        public static final String SECTION_CLASS_LANDING = "ConcessionsLandingFragment";
        public static final String SECTION_CLASS = "ConcessionsCatalogFragment";
        public static final String SECTION_CLASS_MOVIE = "CandyStoreFragment";
        public static final String SECTION_CLASS_2 = "OrderConfirmationActivity";

        /**
         * Logs a screen_view for a candy screen. Catalog or candy-store classes give the section
         * dulceria and anything else cinema-dulceria. Catalog or landing give the subprocess
         * dulceria and anything else entradas. So CandyStoreFragment yields dulceria with
         * subprocess entradas, plus the stored movie, ticket and seat context and the cinema.
         */
        public static void loadingConcessionsScreen(String sectionClass, String section) {
            String cinemaSection = sectionClass.contains(SECTION_CLASS)
                    || sectionClass.contains(SECTION_CLASS_MOVIE)
                    ? "dulceria"
                    : "cinema-dulceria";

            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", "");
            bundle.putString("eventAction", "");
            bundle.putString("eventLabel", "");
            bundle.putString("seccion_origen", cinemaSection);
            bundle.putString("tipo_de_proceso", "compra");
            bundle.putString("tipo_de_subproceso",
                    (sectionClass.contains(SECTION_CLASS)
                            || sectionClass.contains(SECTION_CLASS_LANDING))
                            ? "dulceria"
                            : "entradas");
            bundle.putString("paso",
                    (sectionClass.contains(SECTION_CLASS)
                            || sectionClass.contains(SECTION_CLASS_MOVIE))
                            ? "compra-dulceria"
                            : "compra-cinema-dulceria");
            bundle.putString("seccion_previa", FireBaseHelper.getPreviousSection(sectionClass));

            bundle.putString("estado_usuario", BaseApplication.getInstance().getCurrentUser() == null
                    ? "invitado"
                    : "logueado");
            // The cinema is reported only for catalog and candy-store screens. The landing screen,
            // where the cinema is still being chosen, sends an empty string.
            bundle.putString("sede", (sectionClass.contains(SECTION_CLASS)
                    || sectionClass.contains(SECTION_CLASS_MOVIE))
                    ? convertCinemaName(getMovieTheater())
                    : "");

            if (sectionClass.contains(SECTION_CLASS_MOVIE)) {
                bundle.putString("pelicula", convertCinemaName(getMovie()));
                bundle.putString("genero", getGender());
                bundle.putString("horario", getSchedule());
                bundle.putString("num_butacas", getNumSeat());
                bundle.putString("tipo_entrada", getTypeTicket());
                bundle.putString("codigo", getCode());
                bundle.putString("dia", getDay());
            }

            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, bundle.getString("tipo_de_proceso") + "-" + bundle.getString("tipo_de_subproceso") + "-" + bundle.getString("seccion_origen"));
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, bundle.getString("seccion_origen"));
            bundle.putString("tipo_pantalla", "screen ");
            bundle.putString("categoria_pantalla", "happy-path");

            FireBaseHelper.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }

        /**
         * Reports clicks and popup views on candy screens. On the landing screen, section is the
         * chosen cinema; it is stored with setMovieTheater and reported back as sede. The candy
         * lists are summarised into num_dulceria, dulceria and dato_2. The combo upgrade, remember
         * and important popups count as views and are logged as screen_view.
         */
        public static void clickConcessionsSection(String sectionClass, String label, String section, List<ExpandableConcessionTabs> concessionTabsList, ConcessionUpsell concessionsUpsell) {
            if (sectionClass.contains(SECTION_CLASS_LANDING))
                setMovieTheater(section);

            // Unknown classes use section itself: section pago gives seccion_origen pago and paso
            // compra-pago.
            String cinemaSection = sectionClass.contains(SECTION_CLASS_LANDING)
                    ? "cinema-dulceria"
                    : (sectionClass.contains(SECTION_CLASS)
                    || sectionClass.contains(SECTION_CLASS_MOVIE))
                    ? "dulceria"
                    : section;
            String stepValue = sectionClass.contains(SECTION_CLASS_LANDING)
                    ? "compra-cinema-dulceria"
                    : (sectionClass.contains(SECTION_CLASS)
                    || sectionClass.contains(SECTION_CLASS_MOVIE))
                    ? "compra-dulceria"
                    : "compra-" + section;

            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", "compra");
            bundle.putString("eventAction", (label.contains(LABEL_UPGRADE_COMBO)
                    || label.contains("popup-recuerda")
                    || label.contains("popup-importante"))
                    ? "view"
                    : "click");
            bundle.putString("eventLabel", convertCinemaName(label));
            bundle.putString("seccion_origen", cinemaSection);
            bundle.putString("tipo_de_proceso", "compra");
            bundle.putString("tipo_de_subproceso",
                    (sectionClass.contains(SECTION_CLASS)
                            || sectionClass.contains(SECTION_CLASS_LANDING))
                            ? "dulceria"
                            : "entradas");
            bundle.putString("paso", stepValue);
            bundle.putString("seccion_previa", FireBaseHelper.getPreviousSection(sectionClass));

            bundle.putString("estado_usuario", BaseApplication.getInstance().getCurrentUser() == null
                    ? "invitado"
                    : "logueado");

            // The movie context is added whenever the class is neither catalog nor landing, which
            // covers candies bought inside a movie purchase and any other screen.
            if (!sectionClass.contains(SECTION_CLASS)
                    && !sectionClass.contains(SECTION_CLASS_LANDING)) {
                bundle.putString("pelicula", convertCinemaName(getMovie()));
                bundle.putString("genero", getGender());
                bundle.putString("horario", getSchedule());
                bundle.putString("dia", getDay());
                bundle.putString("num_butacas", getNumSeat());
                bundle.putString("tipo_entrada", getTypeTicket());
                bundle.putString("codigo", getCode());
            }
            bundle.putString("sede", (sectionClass.contains(SECTION_CLASS)
                    || sectionClass.contains(SECTION_CLASS_MOVIE)
                    || sectionClass.contains(SECTION_CLASS_LANDING))
                    ? convertCinemaName(getMovieTheater())
                    : "");

            StringBuilder qtySelected = null;
            int qty = 0;
            int qtyUpsell = 0;
            boolean isUpsell = false;
            StringBuilder upselSelected = new StringBuilder();

            // Only the first item of each tab is read, cast to ExpandableConcessionItem, and its
            // items are scanned; a tab whose first item has another type makes the cast throw.
            // Selected names join with dashes and their quantities add up, so Pop Corn x2 and Soda
            // x1 give pop-corn-soda- and 3.
            if (concessionTabsList != null) {
                qtySelected = new StringBuilder();
                for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                    ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                    for (ConcessionItems items : concession.getItems()) {
                        if (items.getSelectedQuantity() > 0) {
                            qtySelected.append(convertCandyName(items.getDescription())).append("-");
                            qty += items.getSelectedQuantity();
                        }
                        qtyUpsell = 0;
                    }

                }
            }

            // A non-null upsell sets isUpsell even when none of its deal items is selected.
            // Selected deal items add their names and quantities.
            if (concessionsUpsell != null) {
                isUpsell = true;

                for (Deals deals : concessionsUpsell.getDeals()) {
                    List<ConcessionItemsUpsell> concessionItemsUpsells = deals.getDealConcessions();

                    for (ConcessionItemsUpsell items : concessionItemsUpsells) {
                        if (items.getSelectedQuantity() > 0) {
                            upselSelected.append(convertCandyName(items.getDescription())).append("-");
                            qtyUpsell += items.getSelectedQuantity();
                        }
                    }

                }
            }

            // Labels from the upsell popups also set the flag, even when no upsell object was
            // passed.
            if (label.contains("popup-anadir")
                    || label.contains("popup-mejora-tu-combo")
                    || label.contains("popup-lo-quiero")) isUpsell = true;

            // Total count of regular plus upsell items: 3 regular and 1 upsell give 4.
            bundle.putString("num_dulceria", String.valueOf(qty + qtyUpsell));
            // Reports false when no regular item is selected, even if upsell items are. Otherwise
            // it sends the regular chain without its last dash and accents, plus a bar and the
            // upsell chain when there is one, as in pop-corn-soda|combo-duo.
            bundle.putString("dulceria",
                    !(qtySelected == null || qtySelected.toString().isEmpty())
                            ? !upselSelected.toString().isEmpty()
                            ? convertNoTilde(convertRemoveDash(qtySelected.toString())) + "|" + convertNoTilde(convertRemoveDash(upselSelected.toString()))
                            : convertNoTilde(convertRemoveDash(qtySelected.toString()))
                            : "false");
            // Reports whether the upsell applies and whether any upsell item was chosen: an upsell
            // shown but nothing picked gives true-false.
            bundle.putString("dato_2", String.valueOf(isUpsell) + "-" + !upselSelected.toString().isEmpty());

            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, bundle.getString("tipo_de_proceso") + "-" + bundle.getString("tipo_de_subproceso") + "-" + bundle.getString("seccion_origen"));
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, bundle.getString("seccion_origen"));
            bundle.putString("tipo_pantalla", convertCinemaName(label).contains("popup")
                    ? "popup"
                    : "screen ");
            bundle.putString("categoria_pantalla", convertCinemaName(label).contains("popup")
                    ? "optional"
                    : "happy-path");

            FireBaseHelper.logEvent(label.contains("popup-mejora-tu-combo")
                    || label.contains("popup-recuerda")
                    || label.contains("popup-importante")
                    ? FirebaseAnalytics.Event.SCREEN_VIEW
                    : "interaction", bundle);

        }

        /**
         * Reports the purchase summary popup. Opening it with the resume label stores the lists,
         * origin as the screen and previousSection as the previous view, so the clicks that follow
         * in the popup reuse those stored values. Candy summary fields are computed only when
         * origin is pago.
         */
        public static void clickPopupSeeDetail(String previousSection, String label, String origin, List<ExpandableConcessionTabs> concessionTabsList, ConcessionUpsell concessionsUpsell) {
            if (label.contains(LABEL_RESUME))
                DetailParams(concessionTabsList, concessionsUpsell, origin, previousSection);

            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", "compra");
            bundle.putString("eventAction", label.contains(LABEL_RESUME) ? "view" : "click");
            bundle.putString("eventLabel", convertCinemaName(label));
            // The section derives from the stored screen: screen dulceria gives
            // dulceria-ver-detalle and paso compra-dulceria-ver-detalle.
            bundle.putString("seccion_origen", getScreen() + "-ver-detalle");
            bundle.putString("tipo_de_proceso", "compra");
            // A previous view of CandyStoreFragment, meaning candies inside a movie purchase,
            // gives entradas; any other previous view gives dulceria.
            bundle.putString("tipo_de_subproceso",
                    getPreviousView().contains(SECTION_CLASS_MOVIE)
                            ? "entradas"
                            : "dulceria");
            bundle.putString("paso", "compra-" + getScreen() + "-ver-detalle");

            bundle.putString("estado_usuario", BaseApplication.getInstance().getCurrentUser() == null
                    ? "invitado"
                    : "logueado");
            bundle.putString("pelicula", convertCinemaName(getMovie()));
            bundle.putString("seccion_previa", FireBaseHelper.getPreviousSection(previousSection));
            bundle.putString("genero", getGender());
            bundle.putString("horario", getSchedule());
            bundle.putString("dia", getDay());
            // On the movie path, the seat count appears when the stored screen is entradas.
            if (getPreviousView().contains(SECTION_CLASS_MOVIE) && (getScreen().equalsIgnoreCase("entradas")))
                bundle.putString("num_butacas", getNumSeat());
            // equalsIgnoreCase keeps accents, so only dulcería with the accent, or pago, matches
            // here.
            if (getPreviousView().contains(SECTION_CLASS_MOVIE) && (origin.equalsIgnoreCase("dulcería") || origin.equalsIgnoreCase("pago"))) {
                bundle.putString("num_butacas", getNumSeat());
                bundle.putString("tipo_entrada", getTypeTicket());
                bundle.putString("codigo", getCode());
            }
            bundle.putString("sede", convertCinemaName(getMovieTheater()));

            StringBuilder qtySelected = null;
            int qty = 0;
            int qtyUpsell = 0;
            boolean isUpsell = false;
            StringBuilder upselSelected = new StringBuilder();

            // This summary follows the same recipe as clickConcessionsSection and produces the
            // same num_dulceria, dulceria and dato_2 formats.
            if (origin.equalsIgnoreCase("pago")) {
                List<ExpandableConcessionTabs> mExpandableConcessionTabsList = getExpandableConcessionTabsList();

                if (mExpandableConcessionTabsList != null) {
                    qtySelected = new StringBuilder();
                    for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                        ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                        for (ConcessionItems items : concession.getItems()) {
                            if (items.getSelectedQuantity() > 0) {
                                qtySelected.append(convertCandyName(items.getDescription())).append("-");
                                qty += items.getSelectedQuantity();
                            }
                            qtyUpsell = 0;
                        }

                    }
                }

                if (getConcessionsUpsell() != null) {
                    isUpsell = true;
                    for (Deals deals : concessionsUpsell.getDeals()) {
                        List<ConcessionItemsUpsell> concessionItemsUpsells = deals.getDealConcessions();


                        for (ConcessionItemsUpsell items : concessionItemsUpsells) {
                            if (items.getSelectedQuantity() > 0) {
                                upselSelected.append(convertCandyName(items.getDescription())).append("-");
                                qtyUpsell += items.getSelectedQuantity();
                            }
                        }
                    }
                }

                bundle.putString("num_dulceria", String.valueOf(qty + qtyUpsell));
                bundle.putString("dulceria",
                        !(qtySelected == null || qtySelected.toString().isEmpty())
                                ? !upselSelected.toString().isEmpty()
                                ? convertNoTilde(convertRemoveDash(qtySelected.toString())) + "|" + convertNoTilde(convertRemoveDash(upselSelected.toString()))
                                : convertNoTilde(convertRemoveDash(qtySelected.toString()))
                                : "false");
                bundle.putString("dato_2", String.valueOf(isUpsell) + "-" + !upselSelected.toString().isEmpty());
            }

            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, bundle.getString("tipo_de_proceso") + "-" + bundle.getString("tipo_de_subproceso") + "-" + bundle.getString("seccion_origen"));
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, bundle.getString("seccion_origen"));
            bundle.putString("tipo_pantalla", "popup");
            bundle.putString("categoria_pantalla", "optional");

            // Opening the summary is logged as screen_view; any other label is logged as
            // interaction.
            FireBaseHelper.logEvent(label.contains(LABEL_RESUME)
                    ? FirebaseAnalytics.Event.SCREEN_VIEW
                    : "interaction", bundle);
        }

        /**
         * Sends one AppsFlyer add-to-cart per selected candy and one Firebase add_to_cart that
         * lists them all. The value is the sum of price times quantity in cents converted to
         * soles: 2 at 1200 and 1 at 800 give 3200 cents. With a null list or nothing selected, the
         * Firebase event is still logged with no items and a value from zero cents.
         */
        public static void addToCart(List<ExpandableConcessionTabs> concessionTabsList) {
            Bundle bundle = new Bundle();
            ArrayList<Bundle> concessionsBundleList = new ArrayList<>();

            int price = 0;
            if (concessionTabsList != null) {
                for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                    ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                    for (ConcessionItems items : concession.getItems()) {
                        if (items.getSelectedQuantity() > 0 && items.getSelectedQuantity() > 0) {
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put(AFInAppEventParameterName.PRICE, FormatsHelper.getSolesFromCents(items.getPriceInCents()));
                            eventValue.put(AFInAppEventParameterName.CONTENT, convertCinemaName(items.getDescription()));
                            eventValue.put(AFInAppEventParameterName.CONTENT_ID, items.getId());
                            // The tab title serves as both the AppsFlyer content type and the
                            // Firebase item category.
                            eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, concessionTabs.getTitle());
                            eventValue.put(AFInAppEventParameterName.CURRENCY, "PEN");
                            eventValue.put(AFInAppEventParameterName.QUANTITY, items.getSelectedQuantity());
                            AppsFlyerLib.getInstance().logEvent(BaseApplication.getContext(), AFInAppEventType.ADD_TO_CART, eventValue);

                            price += (items.getPriceInCents() * items.getSelectedQuantity());

                            Bundle ticketBundle = new Bundle();
                            ticketBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, convertCinemaName(items.getDescription()));
                            ticketBundle.putString(FirebaseAnalytics.Param.ITEM_ID, items.getId());
                            ticketBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(items.getPriceInCents())));
                            ticketBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "dulceria");
                            ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, concessionTabs.getTitle());
                            ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, "lista");
                            ticketBundle.putLong(FirebaseAnalytics.Param.QUANTITY, items.getSelectedQuantity());
                            ticketBundle.putString(FirebaseAnalytics.Param.COUPON, "none");
                            ticketBundle.putLong(FirebaseAnalytics.Param.DISCOUNT, 0);
                            concessionsBundleList.add(ticketBundle);
                        }
                    }
                }
            }

            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(FormatsHelper.getSolesFromCents(price)));
            bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, concessionsBundleList);

            FireBaseHelper.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
        }

        /**
         * Same shape as addToCart, applied to upsell deal items. getPrice is cast to int before
         * conversion, and the items get category combos and second category popup. A null upsell
         * still logs an add_to_cart with no items.
         */
        public static void addToCartUpsell(ConcessionUpsell concessionsUpsell) {
            Bundle bundle = new Bundle();
            ArrayList<Bundle> concessionsBundleList = new ArrayList<>();

            int price = 0;

            if (concessionsUpsell != null) {
                for (Deals deals : concessionsUpsell.getDeals()) {
                    List<ConcessionItemsUpsell> concessionItemsUpsells = deals.getDealConcessions();

                    for (ConcessionItemsUpsell items : concessionItemsUpsells) {
                        if (items.getSelectedQuantity() > 0) {

                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put(AFInAppEventParameterName.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents((int) items.getPrice())));
                            eventValue.put(AFInAppEventParameterName.CONTENT, convertCinemaName(items.getDescription()));
                            eventValue.put(AFInAppEventParameterName.CONTENT_ID, items.getId());
                            eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "upsell");
                            eventValue.put(AFInAppEventParameterName.CURRENCY, "PEN");
                            eventValue.put(AFInAppEventParameterName.QUANTITY, items.getSelectedQuantity());
                            AppsFlyerLib.getInstance().logEvent(BaseApplication.getContext(), AFInAppEventType.ADD_TO_CART, eventValue);

                            price += (items.getPrice() * items.getSelectedQuantity());

                            Bundle ticketBundle = new Bundle();
                            ticketBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, convertCinemaName(items.getDescription()));
                            ticketBundle.putString(FirebaseAnalytics.Param.ITEM_ID, items.getId());
                            ticketBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents((int) items.getPrice())));
                            ticketBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "dulceria");
                            ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "combos");
                            ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, "popup");
                            ticketBundle.putLong(FirebaseAnalytics.Param.QUANTITY, items.getSelectedQuantity());
                            ticketBundle.putString(FirebaseAnalytics.Param.COUPON, "none");
                            ticketBundle.putLong(FirebaseAnalytics.Param.DISCOUNT, 0);
                            concessionsBundleList.add(ticketBundle);
                        }
                    }
                }
            }

            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(FormatsHelper.getSolesFromCents(price)));
            bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, concessionsBundleList);

            FireBaseHelper.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
        }

        /**
         * Reports the payment screen or the confirmation screen. An empty label means a screen
         * load: category, action and label stay empty and screen_view is logged. isInsert marks a
         * standalone candy purchase; it switches subprocess and previous section to dulceria and
         * leaves out the movie context.
         */
        public static void clickPaymentSection(String sectionClass, String label, String section, List<ExpandableConcessionTabs> concessionTabsList, ConcessionUpsell concessionsUpsell, String payType, boolean isInsert) {
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", label.isEmpty() ? "" : "compra");
            bundle.putString("eventAction", label.isEmpty() ? "" : "click");
            // Non-empty labels are hyphenated, so Pagar Ahora becomes pagar-ahora.
            bundle.putString("eventLabel", label.isEmpty() ? label : convertCinemaName(label));

            bundle.putString("seccion_origen", sectionClass.contains(SECTION_CLASS_2)
                    ? "exito"
                    : "pago");
            bundle.putString("tipo_de_proceso", "compra");
            bundle.putString("tipo_de_subproceso", isInsert
                    ? "dulceria"
                    : "entradas");
            bundle.putString("paso", sectionClass.contains(SECTION_CLASS_2)
                    ? "compra-exito"
                    : "compra-pago");
            bundle.putString("seccion_previa", isInsert
                    ? "dulceria"
                    : "pelicula");

            bundle.putString("estado_usuario", BaseApplication.getInstance().getCurrentUser() == null
                    ? "invitado"
                    : "logueado");

            if (!isInsert) {
                bundle.putString("pelicula", convertCinemaName(getMovie()));
                bundle.putString("genero", getGender());
                bundle.putString("horario", getSchedule());
                bundle.putString("dia", getDay());
                bundle.putString("num_butacas", getNumSeat());
                bundle.putString("tipo_entrada", getTypeTicket());
                bundle.putString("codigo", getCode());
            }
            bundle.putString("sede", convertCinemaName(getMovieTheater()));
            // The payment method is filled on the confirmation screen or for a label containing
            // continuar; everywhere else it is empty.
            bundle.putString("metodo_de_pago", sectionClass.contains(SECTION_CLASS_2)
                    || label.contains(LABEL_CONTINUE)
                    ? payType
                    : "");

            StringBuilder qtySelected = null;
            int qty = 0;
            int qtyUpsell = 0;
            boolean isUpsell = false;
            StringBuilder upselSelected = new StringBuilder();

            if (concessionTabsList != null) {
                qtySelected = new StringBuilder();
                for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                    ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                    for (ConcessionItems items : concession.getItems()) {
                        if (items.getSelectedQuantity() > 0) {
                            qtySelected.append(convertCandyName(items.getDescription())).append("-");
                            qty += items.getSelectedQuantity();
                        }
                        qtyUpsell = 0;
                    }

                }
            }

            if (concessionsUpsell != null) {
                isUpsell = true;

                for (Deals deals : concessionsUpsell.getDeals()) {
                    List<ConcessionItemsUpsell> concessionItemsUpsells = deals.getDealConcessions();


                    for (ConcessionItemsUpsell items : concessionItemsUpsells) {
                        if (items.getSelectedQuantity() > 0) {
                            upselSelected.append(convertCandyName(items.getDescription())).append("-");
                            qtyUpsell += items.getSelectedQuantity();
                        }
                    }

                }
            }

            // Same candy summary as clickConcessionsSection, without the popup-label override of
            // the upsell flag.
            bundle.putString("num_dulceria", String.valueOf(qty + qtyUpsell));
            bundle.putString("dulceria",
                    !(qtySelected == null || qtySelected.toString().isEmpty())
                            ? !upselSelected.toString().isEmpty()
                            ? convertNoTilde(convertRemoveDash(qtySelected.toString())) + "|" + convertNoTilde(convertRemoveDash(upselSelected.toString()))
                            : convertNoTilde(convertRemoveDash(qtySelected.toString()))
                            : "false");
            bundle.putString("dato_2", String.valueOf(isUpsell) + "-" + !upselSelected.toString().isEmpty());

            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, bundle.getString("tipo_de_proceso") + "-" + bundle.getString("tipo_de_subproceso") + "-" + bundle.getString("seccion_origen"));
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, bundle.getString("seccion_origen"));
            bundle.putString("tipo_pantalla", "screen ");
            bundle.putString("categoria_pantalla", "happy-path");

            // Confirmation screens and empty labels are logged as screen_view; everything else is
            // logged as interaction.
            FireBaseHelper.logEvent(!sectionClass.contains(SECTION_CLASS_2) && !label.isEmpty()
                    ? "interaction"
                    : FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }

        /**
         * Logs the success screen view with the candy summary and stores state for the
         * confirmation click. With an empty label it saves the raw candy chains and counts through
         * setGlobalValue. In every case it saves dato_2, which clickOrderConfirmationSection
         * reports next. sede comes from the section argument rather than from the stored cinema.
         */
        public static void clickPaymentSuccessfulSection(String sectionClass, String label, String section, List<ExpandableConcessionTabs> concessionTabsList, ConcessionUpsell concessionsUpsell, String payType, boolean isInsert) {
            StringBuilder qtySelected = null;
            int qty = 0;
            int qtyUpsell = 0;
            boolean isUpsell = false;
            StringBuilder upselSelected = new StringBuilder();

            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", label.isEmpty() ? "" : "compra");
            bundle.putString("eventAction", label.isEmpty() ? "" : "click");
            bundle.putString("eventLabel", "");

            bundle.putString("seccion_origen", "exito");
            bundle.putString("tipo_de_proceso", "compra");
            bundle.putString("tipo_de_subproceso", isInsert
                    ? "dulceria"
                    : "entradas");
            bundle.putString("paso", "compra-exito");
            bundle.putString("seccion_previa", isInsert
                    ? "dulceria"
                    : "pelicula");

            bundle.putString("estado_usuario", BaseApplication.getInstance().getCurrentUser() == null
                    ? "invitado"
                    : "logueado");

            if (!isInsert) {
                bundle.putString("pelicula", convertCinemaName(getMovie()));
                bundle.putString("genero", getGender());
                bundle.putString("horario", getSchedule());
                bundle.putString("dia", getDay());
                bundle.putString("num_butacas", getNumSeat());
                bundle.putString("tipo_entrada", getTypeTicket());
                bundle.putString("codigo", getCode());
            }
            bundle.putString("sede", convertCinemaName(section));
            bundle.putString("metodo_de_pago", payType);

            if (concessionTabsList != null) {
                qtySelected = new StringBuilder();
                for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                    ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                    for (ConcessionItems items : concession.getItems()) {
                        if (items.getSelectedQuantity() > 0) {
                            qtySelected.append(convertCandyName(items.getDescription())).append("-");
                            qty += items.getSelectedQuantity();
                        }
                    }

                }
            }

            if (concessionsUpsell != null) {
                isUpsell = true;

                for (Deals deals : concessionsUpsell.getDeals()) {
                    List<ConcessionItemsUpsell> concessionItemsUpsells = deals.getDealConcessions();


                    for (ConcessionItemsUpsell items : concessionItemsUpsells) {
                        if (items.getSelectedQuantity() > 0) {
                            upselSelected.append(convertCandyName(items.getDescription())).append("-");
                            qtyUpsell += items.getSelectedQuantity();
                        }
                    }

                }
            }
            // The chains are stored raw, with trailing dashes. getmConcession and
            // getmConcessionUpsell clean them when clickOrderConfirmationSection reads them.
            if (label.isEmpty()) {
                setGlobalValue(qtySelected != null ? qtySelected.toString() : "", upselSelected.toString(), qty, qtyUpsell);
            }

            bundle.putString("num_dulceria", String.valueOf(qty + qtyUpsell));
            bundle.putString("dulceria",
                    !(qtySelected == null || qtySelected.toString().isEmpty())
                            ? !upselSelected.toString().isEmpty()
                            ? convertNoTilde(convertRemoveDash(qtySelected.toString())) + "|" + convertNoTilde(convertRemoveDash(upselSelected.toString()))
                            : convertNoTilde(convertRemoveDash(qtySelected.toString()))
                            : "false");
            // The value round-trips through the static field so that the confirmation click can
            // send it again.
            setDato2(String.valueOf(isUpsell) + "-" + !upselSelected.toString().isEmpty());
            bundle.putString("dato_2", getDato2());

            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, bundle.getString("tipo_de_proceso") + "-" + bundle.getString("tipo_de_subproceso") + "-" + bundle.getString("seccion_origen"));
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, bundle.getString("seccion_origen"));
            bundle.putString("tipo_pantalla", "screen ");
            bundle.putString("categoria_pantalla", "happy-path");
            FireBaseHelper.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        }


        /**
         * Reports a click on the confirmation screen using stored state only. An empty stored seat
         * chain gives subprocess and previous section dulceria; otherwise they are entradas and
         * pelicula. The candy values saved by clickPaymentSuccessfulSection are reported and then
         * reset. A later click with no new successful-section call reports false and 0.
         */
        public static void clickOrderConfirmationSection(String sectionClass, String label, String section, String payType, boolean isInsert) {
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", "compra");
            bundle.putString("eventAction", "click");
            bundle.putString("eventLabel", label);

            bundle.putString("seccion_origen", "exito");
            bundle.putString("tipo_de_proceso", "compra");
            bundle.putString("tipo_de_subproceso", getSeats().isEmpty() ? "dulceria" : "entradas");
            bundle.putString("paso", "compra-exito");
            bundle.putString("seccion_previa", getSeats().isEmpty() ? "dulceria" : "pelicula");

            bundle.putString("estado_usuario", BaseApplication.getInstance().getCurrentUser() == null
                    ? "invitado"
                    : "logueado");


            // The movie is sent with its diacritics removed but not hyphenated, unlike the other
            // builders.
            bundle.putString("pelicula", getMovie());
            bundle.putString("genero", getGender());
            bundle.putString("horario", getSchedule());

            bundle.putString("sede", convertCinemaName(section));
            bundle.putString("dia", getDay());
            bundle.putString("num_butacas", getNumSeat());
            bundle.putString("tipo_entrada", getTypeTicket());
            bundle.putString("codigo", getCode());

            bundle.putString("metodo_de_pago", payType);

            bundle.putString("num_dulceria", String.valueOf(getmQty() + getmQtyUpsell()));
            // The getters strip the trailing dash and the accents, so a stored pop-corn- with
            // upsell combo- is reported as pop-corn|combo.
            bundle.putString("dulceria",
                    !getmConcession().isEmpty()
                            ? !getmConcessionUpsell().isEmpty()
                            ? getmConcession() + "|" + getmConcessionUpsell()
                            : getmConcession()
                            : "false");
            // dato_2 is not among the values reset below, so it stays until the next
            // clickPaymentSuccessfulSection.
            bundle.putString("dato_2", getDato2());
            setGlobalValue("", "", 0, 0);

            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, bundle.getString("tipo_de_proceso") + "-" + bundle.getString("tipo_de_subproceso") + "-" + bundle.getString("seccion_origen"));
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, bundle.getString("seccion_origen"));
            bundle.putString("tipo_pantalla", "screen ");
            bundle.putString("categoria_pantalla", "happy-path");

            FireBaseHelper.logEvent("interaction", bundle);

        }

        /**
         * Logs either a purchase or a begin_checkout, in both Firebase and AppsFlyer, depending on
         * whether label contains purchase. Candies, upsell deals, tickets and complements go into
         * one Firebase ITEMS list. AppsFlyer receives comma-joined strings of ids, quantities and
         * names. The value comes from linePrice in cents, not from the items.
         */
        public static void purchase(String sectionClass, String label, String theater, List<ExpandableConcessionTabs> concessionTabsList, ConcessionUpsell concessionsUpsell, String payType, String orderID, int linePrice, ArrayList<Ticket> ticketList, ArrayList<Ticket> complements) {
            Bundle bundle = new Bundle();
            ArrayList<Bundle> concessionsBundleList = new ArrayList<>();

            StringBuilder item_id = new StringBuilder();
            StringBuilder quantity = new StringBuilder();
            StringBuilder value = new StringBuilder();

            // Only a purchase carries the transaction id and a coupon up front. On the checkout
            // path the coupon appears only once at least one item is listed below.
            if (label.contains("purchase")) {
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderID);
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(FormatsHelper.getSolesFromCents(linePrice)));
                bundle.putString(FirebaseAnalytics.Param.COUPON, "none");
            } else {
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(FormatsHelper.getSolesFromCents(linePrice)));
            }

            if (concessionTabsList != null) {
                for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                    ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                    for (ConcessionItems items : concession.getItems()) {
                        if (items.getSelectedQuantity() > 0 && items.getSelectedQuantity() > 0) {
                            // Each prepend puts later entries first and leaves a trailing comma.
                            // Tickets and complements are processed after candies, so they lead
                            // the strings: candy 10 x2 followed by ticket T1 x1 give ids T1,10,
                            // and quantities 1,2,.
                            item_id.insert(0, items.getId() + ",");
                            quantity.insert(0, items.getSelectedQuantity() + ",");
                            value.insert(0, convertCinemaName(items.getDescription()) + ",");

                            Bundle concessionBundle = new Bundle();
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, convertCinemaName(items.getDescription()));
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_ID, items.getId());
                            concessionBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(items.getPriceInCents())));
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "dulceria");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, convertCinemaName(items.getCategoryName()));
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, "lista");

                            bundle.putString(FirebaseAnalytics.Param.COUPON, "none");

                            concessionBundle.putLong(FirebaseAnalytics.Param.QUANTITY, items.getSelectedQuantity());

                            concessionsBundleList.add(concessionBundle);
                        }
                    }
                }
            }

            if (concessionsUpsell != null) {
                for (Deals deals : concessionsUpsell.getDeals()) {
                    List<ConcessionItemsUpsell> concessionItemsUpsells = deals.getDealConcessions();

                    for (ConcessionItemsUpsell items : concessionItemsUpsells) {
                        if (items.getSelectedQuantity() > 0) {
                            item_id.insert(0, items.getId() + ",");
                            quantity.insert(0, items.getSelectedQuantity() + ",");
                            value.insert(0, convertCinemaName(items.getDescription()) + ",");

                            Bundle concessionBundle = new Bundle();
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, convertCinemaName(items.getDescription()));
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_ID, items.getId());
                            concessionBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents((int) items.getPrice())));
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "dulceria");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "upsell");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, "popup");
                            bundle.putString(FirebaseAnalytics.Param.COUPON, "none");

                            concessionBundle.putLong(FirebaseAnalytics.Param.QUANTITY, items.getSelectedQuantity());

                            concessionsBundleList.add(concessionBundle);
                        }
                    }

                }
            }

            StringBuilder ticketValue = new StringBuilder();
            if (ticketList != null) {
                for (Ticket ticket : ticketList) {
                    if (ticket != null && ticket.getTicketTypeCode() != null && !ticket.getTicketTypeCode().isEmpty() && ticket.getSelectionQuantity() > 0) {
                        ticketValue.insert(0, convertCandyName(ticket.getDescription()) + "-");
                        item_id.insert(0, ticket.getTicketTypeCode() + ",");
                        quantity.insert(0, ticket.getSelectionQuantity() + ",");
                        value.insert(0, convertCinemaName(ticket.getDescription()) + ",");

                        Bundle concessionBundle = new Bundle();
                        concessionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, convertCinemaName(ticket.getDescription()));
                        concessionBundle.putString(FirebaseAnalytics.Param.ITEM_ID, ticket.getTicketTypeCode());
                        concessionBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(ticket.getPriceInCents())));
                        concessionBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "entradas");
                        bundle.putString(FirebaseAnalytics.Param.COUPON, "none");

                        concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, ticket.isAvailableForLoyaltyMembersOnly() ? "tus-beneficios" : "entradas-generales");
                        concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, convertCinemaName(getMovie()));

                        concessionBundle.putLong(FirebaseAnalytics.Param.QUANTITY, ticket.getSelectionQuantity());

                        concessionsBundleList.add(concessionBundle);
                    }
                }
            }

            if (complements != null) {
                for (Ticket ticket : complements) {
                    if (ticket != null && ticket.getTicketTypeCode() != null && !ticket.getTicketTypeCode().isEmpty()) {
                        ticketValue.insert(0, convertCandyName(ticket.getDescription()) + "-");
                        item_id.insert(0, ticket.getTicketTypeCode() + ",");
                        // Complements count as quantity 1 in both the AppsFlyer string and the
                        // item bundle.
                        quantity.insert(0, "1" + ",");
                        value.insert(0, convertCinemaName(ticket.getDescription()) + ",");

                        Bundle concessionBundle = new Bundle();
                        concessionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, convertCinemaName(ticket.getDescription()));
                        concessionBundle.putString(FirebaseAnalytics.Param.ITEM_ID, ticket.getTicketTypeCode());
                        concessionBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(ticket.getPriceInCents())));
                        concessionBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "entradas");
                        bundle.putString(FirebaseAnalytics.Param.COUPON, "none");

                        concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, ticket.isAvailableForLoyaltyMembersOnly() ? "tus-beneficios" : "entradas-generales");
                        concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, convertCinemaName(getMovie()));

                        concessionBundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1);

                        concessionsBundleList.add(concessionBundle);
                    }
                }
            }

            bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, concessionsBundleList);

            FireBaseHelper.logEvent(label.contains("purchase")
                    ? FirebaseAnalytics.Event.PURCHASE
                    : FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);

            // The AppsFlyer price is the formatted soles string for linePrice, and the content
            // type carries the name list.
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put(AFInAppEventParameterName.PRICE, FormatsHelper.getSolesFromCents(linePrice));
            eventValue.put(AFInAppEventParameterName.CONTENT_ID,item_id.toString());
            eventValue.put(AFInAppEventParameterName.CONTENT_TYPE,value.toString());
            eventValue.put(AFInAppEventParameterName.CURRENCY,"PEN");
            eventValue.put(AFInAppEventParameterName.QUANTITY,quantity.toString());
            // Both the order id and the receipt id take orderID, and only on a purchase.
            if (label.contains("purchase")) eventValue.put(AFInAppEventParameterName.ORDER_ID,orderID);
            if (label.contains("purchase")) eventValue.put(AFInAppEventParameterName.RECEIPT_ID,orderID);
            AppsFlyerLib.getInstance().logEvent(BaseApplication.getContext(),label.contains("purchase")
                    ? AFInAppEventType.PURCHASE
                    : AFInAppEventType.INITIATED_CHECKOUT,eventValue);
        }


    }


    /**
     * Class of HIGHLIGHTS EVENTS
     */
    public static class Banner {

        /**
         * ITEM_NAME_BASE ends with a space and is joined by a %s %s format, so item names contain
         * two spaces after the dash, as in MKT -  Estreno.
         */
        private static final String ITEM_NAME_BASE = "MKT - ";
        private static final String CREATIVE_SLOT_BASE = "Home - Slider";

        /**
         * Builds a banner impression bundle. The item name is trimmed to 99 characters, the
         * creative name comes from bannerGoingTo, and the slot is Home - Slider followed by index
         * as given, so index 0 yields Home - Slider 0.
         */
        public static void lookBanner(Highlight highlight, int index) {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, highlight.getHighlightID());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, trimValues(String.format("%s %s", ITEM_NAME_BASE, highlight.getTitle())));
            bundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, bannerGoingTo(highlight));
            bundle.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, CREATIVE_SLOT_BASE + " " + index);
            bundle.putString("origin", "Promotion");
            bundle.putString(PARAM_SCREEN_NAME, Logged.SCREEN_HOME);
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Builds a banner selection bundle. It returns early when bannerGoingTo gives the
         * placeholder, which happens for banners with more than one action or an unknown type.
         * Missing banner info becomes an empty string in the item name, and that name is not
         * trimmed here.
         */
        public static void selectBannerOptions(Highlight highlight, int index) {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, highlight.getHighlightID());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.format("%s %s %s",
                    ITEM_NAME_BASE,
                    highlight.getBannerInfo() != null ? highlight.getBannerInfo() : "",
                    highlight.getTitle()));
            String value = bannerGoingTo(highlight);
            if (value.equalsIgnoreCase(getNotAvailable()))
                return;
            bundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, value);
            bundle.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, CREATIVE_SLOT_BASE + " " + index);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Promotion");
            bundle.putString(PARAM_SCREEN_NAME, Logged.SCREEN_HOME);
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Banners with more than one action map to the placeholder; a null or single-entry action
         * list falls through to the type. Type 0 gives Ficha de producto plus the title, 1
         * Películas, 3 Cines and 7 Dulcería. Types 2, 4, 5 and 6 give an empty string, and any
         * other value gives the placeholder.
         */
        private static String bannerGoingTo(Highlight highlight) {
            if (highlight.getHighlightActionList() != null &&
                    highlight.getHighlightActionList().size() > 1) {
                return getNotAvailable();
            }

            switch (highlight.getTypeBanner()) {
                case 0:
                    return String.format(MOVIE_DETAIL_BASE, highlight.getTitle());
                case 1:
                    return Logged.SCREEN_MOVIES;
                case 2:
                    return "";
                case 3:
                    return "Cines";
                case 4:
                    return "";
                case 5:
                    return "";
                case 6:
                    return "";
                case 7:
                    return "Dulcería";
                default:
                    return getNotAvailable();
            }
        }

    }

    /**
     * Class of PROMOTIONS EVENTS
     */
    public static class Promotions {

        /**
         * The slot base has no trailing space; the builders add a space and a 1-based index, so
         * index 2 becomes Promociones - 3.
         */
        private static final String CREATIVE_SLOT_BASE = "Promociones -";
        private static final String CREATIVE_ITEM_NAME_BASE = "MKT - ";
        private static final String TERMS_BASE = "Términos y condiciones - ";

        /**
         * Builds a promotion impression bundle. The creative name is set only when the
         * call-to-action list exists. A count other than one gives the placeholder. Exactly one
         * takes that action's URL without its first 50 and last 14 characters, prefixed with the
         * terms base. A URL shorter than 64 characters makes substring throw.
         */
        public static void lookPromotion(HomePageAd homePageAd, int index) {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, homePageAd.getIdentifier());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, CREATIVE_ITEM_NAME_BASE + homePageAd.getTitle());
            if (homePageAd.getCallToActions() != null) {
                if (homePageAd.getCallToActions().size() != 1) {
                    bundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, getNotAvailable());
                } else {
                    String formattedTerm = homePageAd.getCallToActions().get(0).getUrl().substring(50);
                    formattedTerm = formattedTerm.substring(0, formattedTerm.length() - 14);
                    bundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, TERMS_BASE + formattedTerm);
                }
            }
            bundle.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, CREATIVE_SLOT_BASE + " " + (index + 1));
            bundle.putString("origin", "Promotion");
            bundle.putString(PARAM_SCREEN_NAME, Logged.SCREEN_PROMOTIONS);
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Works like lookPromotion, but the trimmed URL comes from the callToAction argument.
         * Whether there is exactly one action is still read from the ad.
         */
        public static void selectPromotion(HomePageAd homePageAd, CallToAction callToAction, int index) {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, homePageAd.getIdentifier());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, CREATIVE_ITEM_NAME_BASE + homePageAd.getTitle());
            String value = callToAction.getType().equalsIgnoreCase("transparent")
                    ? String.format("%s %s", TERMS_BASE, callToAction.getUrl())
                    : "";
            if (homePageAd.getCallToActions() != null) {
                if (homePageAd.getCallToActions().size() != 1) {
                    bundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, getNotAvailable());
                } else {
                    String formattedTerm = callToAction.getUrl().substring(50);
                    formattedTerm = formattedTerm.substring(0, formattedTerm.length() - 14);
                    bundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, TERMS_BASE + formattedTerm);
                }
            }
            bundle.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, CREATIVE_SLOT_BASE + " " + (index + 1));
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Promotion");
            bundle.putString(PARAM_SCREEN_NAME, Logged.SCREEN_PROMOTIONS);
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }
    }

    /**
     * Class of MOVIEs EVENTS
     */
    public static class Movies {

        /**
         * Item name prefix that BuyProcess and CandyStore reuse with plain concatenation, which
         * gives a single space, unlike the %s %s formats here.
         */
        public static final String ITEM_NAME_BASE = "PROD - ";
        public static final String ITEM_VARIANT_BASE = "Género: ";

        public static final String MOVIES_BILLBOARD = "Películas - En cartelera";
        public static final String MOVIES_PREMIERE = "Películas - Próximos estrenos";

        /**
         * Builds a movie impression: prefixed name, category Películas, genre variant through
         * GENDER_BASE, list name and 1-based position, so index 0 becomes 1.
         */
        public static void lookMovie(String id_movie, String name_movie, String gender, String actionMoviesType, int index) {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id_movie);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.format("%s %s", ITEM_NAME_BASE, name_movie));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Películas");
            bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format(GENDER_BASE, gender));
            bundle.putString("item_list", actionMoviesType);
            bundle.putString(FirebaseAnalytics.Param.INDEX, String.valueOf(index + 1));
            bundle.putString(PARAM_SCREEN_NAME, Logged.SCREEN_MOVIES);
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Selection counterpart of lookMovie. ITEM_VARIANT_BASE plus the genre produces the same
         * text as GENDER_BASE, and the content type is Product.
         */
        public static void selectMovie(String id_movie, String name_movie, String gender, String actionMoviesType, int index) {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id_movie);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.format("%s %s", ITEM_NAME_BASE, name_movie));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Películas");
            bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, ITEM_VARIANT_BASE + gender);
            bundle.putString(FirebaseAnalytics.Param.INDEX, String.valueOf(index + 1));
            bundle.putString("item_list", actionMoviesType);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Product");
            bundle.putString(PARAM_SCREEN_NAME, Logged.SCREEN_MOVIES);
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }
    }

    /**
     * Class of MovieDetail EVENTS
     */
    public static class MovieDetail {
        public static final String TAB_DETAIL = "Detalle";
        public static final String TAB_BUY = "Comprar";

        public static final String ITEM_NAME_BASE = "PROD - ";

        /**
         * The screen name fills Logged.SCREEN_MOVIE_DETAIL with the movie name, giving Ficha de
         * producto - followed by that name.
         */
        public static void lookMovieDetail(String id_movie, String name_movie, String gender) {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id_movie);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.format("%s %s", ITEM_NAME_BASE, name_movie));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Películas");
            bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format(GENDER_BASE, gender));

            bundle.putString("origin", "Product");
            bundle.putString(PARAM_SCREEN_NAME, String.format(Logged.SCREEN_MOVIE_DETAIL, name_movie));
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Category Ficha de producto, action Seleccionar Tab and the tab name as label, on the
         * movie detail screen.
         */
        public static void selectMovieDetailTab(String tabName, String name_movie) {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("category", "Ficha de producto");
            bundle.putString("action", "Seleccionar Tab");
            bundle.putString("label", tabName);
            bundle.putString(PARAM_SCREEN_NAME, String.format(Logged.SCREEN_MOVIE_DETAIL, name_movie));
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Trailer start with the movie name as label, on that movie's detail screen.
         */
        public static void watchTrailer(String name_movie) {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("category", "Tráilers");
            bundle.putString("action", "Iniciar tráiler");
            bundle.putString("label", name_movie);
            bundle.putString(PARAM_SCREEN_NAME, String.format(Logged.SCREEN_MOVIE_DETAIL, name_movie));
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Joins day and time with a space and parses them as yyyy-MM-dd hh:mm:ss, where hh is the
         * 1-12 clock hour. LocaleHelper reformats the date into the action, as type - complex -
         * date. A parse failure is printed and recorded in Crashlytics before the formatting step
         * runs.
         */
        public static void selectSchedule(String name_movie, String complex, String type_movie, String day, String time) {
            getFirebaseAnalytics();

            String dateTimeBase = day.concat(" ").concat(time);
            Date date = null;

            try {
                date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(dateTimeBase);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            String daySelected = LocaleHelper.getFireBaseScheduleFormat().format(date);

            Bundle bundle = new Bundle();
            bundle.putString("category", "Selección de funciones");
            bundle.putString("action", String.format("%s - %s - %s", type_movie, complex, daySelected));
            bundle.putString("label", name_movie);
            bundle.putString(PARAM_SCREEN_NAME, String.format(Logged.SCREEN_MOVIE_DETAIL, name_movie));
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }
    }


    /**
     * Class of user session properties
     */
    public static class Logged {
        private static final String EVENT = "pantallavista";

        /**
         * Screen name constants reused by Banner, Promotions, Movies and MovieDetail.
         */
        public static final String SCREEN_HOME = "Home";
        public static final String SCREEN_PROMOTIONS = "Promociones";
        public static final String SCREEN_MOVIES = "Películas";
        public static final String SCREEN_MOVIE_DETAIL = "Ficha de producto - %s";

        public static final String SCREEN_CANDY_STORE = "Dulcería";

        public static final String SCREEN_BUY_MOVIE_TICKETS = "Funnel de películas - Entradas";
        public static final String SCREEN_BUY_MOVIE_SEATS = "Funnel de películas - Asientos";
        public static final String SCREEN_BUY_MOVIE_CANDIES = "Funnel de películas - Dulces";
        public static final String SCREEN_BUY_MOVIE_PAYMENTS = "Funnel de películas - Pagos";
        public static final String SCREEN_BUY_MOVIE_SUCCESSFUL = "Funnel de películas - Gracias";
        public static final String SCREEN_BUY_CANDY_STORE_CANDIES = "Funnel de dulcería - Combos";
        public static final String SCREEN_BUY_CANDY_STORE_PAYMENTS = "Funnel de dulcería - Pago";
        public static final String SCREEN_BUY_CANDY_STORE_SUCCESSFUL = "Funnel de dulcería - Gracias";

        /**
         * Chooses the branch by whether a current user exists, so the unchecked user reads in
         * registeredUser only run when a user is present.
         */
        public static void registerSession(String screenName) {
            if (BaseApplication.getInstance().getCurrentUser() == null) {
                unregisteredUser(screenName);
            } else {
                registeredUser(screenName);
            }
        }

        /**
         * Sets userID, loginStatus and userCategory as Firebase user properties, which Firebase
         * attaches to events logged afterwards. It also builds a bundle with screen name and
         * environment.
         */
        public static void registeredUser(String screenName) {
            FirebaseAnalytics mInstance = getFirebaseAnalytics();
            mInstance.setUserProperty("userID", getUserID());
            mInstance.setUserProperty("loginStatus", "Sesión iniciada");
            mInstance.setUserProperty("userCategory", getUserCategory());

            Bundle bundle = new Bundle();
            bundle.putString(PARAM_SCREEN_NAME, screenName);
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Guest counterpart: login status Sesión no iniciada and the placeholder for category and
         * id. These replace any values left by a previous login.
         */
        public static void unregisteredUser(String screenName) {
            FirebaseAnalytics mInstance = getFirebaseAnalytics();
            mInstance.setUserProperty("loginStatus", "Sesión no iniciada");
            mInstance.setUserProperty("userCategory", getNotAvailable());
            mInstance.setUserProperty("userID", getNotAvailable());

            Bundle bundle = new Bundle();
            bundle.putString(PARAM_SCREEN_NAME, screenName);
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }
    }

    /**
     * Class of MOVIE PURCHASE EVENTS
     */
    public static class BuyProcess {
        public static final String PRESALE = "Preventa";
        public static final String PREMIERE = "Estreno";
        public static final String BILLBOARD = "Cartelera";

        /**
         * Funnel screen template: Asientos gives Funnel de películas - Asientos.
         */
        private static final String SCREEN_NAME = "Funnel de películas - %s";

        private static final String GUEST = "Ingreso como invitado";
        private static final String REGISTERED = "Ingreso con usuario";


        /**
         * The label formats the count, so 3 becomes Selección: 3.
         */
        public static void selectSeats(String action, int quantity) {
            getFirebaseAnalytics();

            Bundle bundle = new Bundle();
            bundle.putString("category", "Selección de butacas");
            bundle.putString("action", action);
            bundle.putString("label", String.format("Selección: %d", quantity));
            bundle.putString(PARAM_SCREEN_NAME, String.format(SCREEN_NAME, "Asientos"));
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        //USER
        public static void guestCheckoutLogin(boolean isGuest) {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("category", "Checkout: Login");
            bundle.putString("action", "Acceso satisfactorio");
            bundle.putString("label", isGuest ? GUEST : REGISTERED);
            bundle.putString(PARAM_SCREEN_NAME, "Checkout: Inicio de sesión");
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Same labels as guestCheckoutLogin, but for the regular login screen.
         */
        public static void guestRegularLogin(boolean isGuest) {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("category", "Login");
            bundle.putString("action", "Acceso satisfactorio");
            bundle.putString("label", isGuest ? GUEST : REGISTERED);
            bundle.putString(PARAM_SCREEN_NAME, "Inicio de sesión");
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        //TICKETS
        public static void addTickets(List<Ticket> listTickets, List<Ticket> listVoucher, String movieTheater, String movieName, String genre, String language, String text_status, String cinema, List<String> formatMovie, String day, String time, String id_movie) {
            getFirebaseAnalytics();
            int i = 1;
            listTickets = listTickets == null ? new ArrayList<>() : listTickets;
            listVoucher = listVoucher == null ? new ArrayList<>() : listVoucher;
            formatMovie = formatMovie == null ? new ArrayList<>() : formatMovie;

            Bundle bundle = new Bundle();

            for (Ticket ticket : listTickets) {
                if (ticket != null && ticket.getTicketTypeCode() != null && !ticket.getTicketTypeCode().isEmpty() && ticket.getSelectionQuantity() > 0) {
                    Bundle ticketBundle = new Bundle();
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_ID, id_movie);
                    ticketBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + movieName);
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Películas");
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format("%s%s", Movies.ITEM_VARIANT_BASE, genre));
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                    ticketBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(ticket.getPriceInCents())));
                    ticketBundle.putLong(FirebaseAnalytics.Param.QUANTITY, ticket.getSelectionQuantity());


                    ticketBundle.putString("tipo_boleto", ticket.getDescription());
                    ticketBundle.putString("formato_pelicula", getMovieFormat(formatMovie));
                    ticketBundle.putString("idioma_pelicula", language != null ? language : getNotAvailable());
                    ticketBundle.putString("estado_pelicula", text_status != null ? text_status : getNotAvailable());
                    ticketBundle.putString("tipo_cine", getMovieTheater(formatMovie));
                    ticketBundle.putString("censura_pelicula", cinema);

                    Date date = null;
                    day = day.concat(" ").concat(time);

                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(day);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    String scheduleTicket = LocaleHelper.getFirebaseTicketScheduleFormat().format(date);

                    ticketBundle.putString("fecha_funcion", scheduleTicket);
                    ticketBundle.putString("hora_funcion", time);

                    String codes = "";
                    // The coupon joins the ids of vouchers that have a type code, using
                    // space-bar-space: ids 7 and 9 give 7 | 9. With no such voucher it is the
                    // placeholder.
                    for (Ticket voucher : listVoucher) {
                        if (voucher.getTicketTypeCode() != null && !voucher.getTicketTypeCode().isEmpty()) {
                            codes = codes.isEmpty()
                                    ? String.format("%s", voucher.getVoucherId())
                                    : codes + " | " + String.format("%s", voucher.getVoucherId());
                        }
                    }
                    if (!codes.isEmpty()) {
                        ticketBundle.putString(FirebaseAnalytics.Param.COUPON, codes);
                    } else {
                        ticketBundle.putString(FirebaseAnalytics.Param.COUPON, getNotAvailable());
                    }

                    ticketBundle.putString(PARAM_SCREEN_NAME, String.format(SCREEN_NAME, "Entradas"));
                    ticketBundle.putString(PARAM_ENVIRONMENT, getEnvironment());

                    // i counts only tickets that passed the filter, so skipped tickets leave no
                    // gaps in the keys.
                    bundle.putBundle("ticket" + i, ticketBundle);
                    i++;
                }
            }

            // A single voucher bundle is reused and the codes accumulate across vouchers
            Bundle ticketBundle = new Bundle();
            String codes = "";
            for (Ticket ticket : listVoucher) {
                if (ticket.getTicketTypeCode() != null && !ticket.getTicketTypeCode().isEmpty()) {

                    codes = codes.isEmpty()
                            ? String.format("%s", ticket.getVoucherId())
                            : codes + " | " + String.format("%s", ticket.getVoucherId());

                    if (!codes.isEmpty()) {
                        ticketBundle.putString(FirebaseAnalytics.Param.COUPON, codes);
                    } else {
                        ticketBundle.putString(FirebaseAnalytics.Param.COUPON, getNotAvailable());
                    }

                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_ID, id_movie);
                    ticketBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + movieName);
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Películas");
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format("%s%s", Movies.ITEM_VARIANT_BASE, genre));
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                    ticketBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(ticket.getPriceInCents())));
                    ticketBundle.putLong(FirebaseAnalytics.Param.QUANTITY, ticket.getSelectionQuantity());

                    ticketBundle.putString("tipo_boleto", ticket.getDescription());
                    ticketBundle.putString("formato_pelicula", getMovieFormat(formatMovie));
                    ticketBundle.putString("idioma_pelicula", language != null ? language : getNotAvailable());
                    ticketBundle.putString("estado_pelicula", text_status != null ? text_status : getNotAvailable());
                    ticketBundle.putString("tipo_cine", getMovieTheater(formatMovie));
                    ticketBundle.putString("censura_pelicula", cinema);

                    Date date = null;
                    day = day.concat(" ").concat(time);

                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(day);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    LocaleHelper.getFirebaseTicketScheduleFormat().format(date);

                    ticketBundle.putString(PARAM_SCREEN_NAME, String.format(SCREEN_NAME, "Entradas"));
                    ticketBundle.putString(PARAM_ENVIRONMENT, getEnvironment());

                    // Voucher entries continue the ticket numbering, so two tickets and then one
                    // voucher give the keys ticket1, ticket2 and ticket3.
                    bundle.putBundle("ticket" + i, ticketBundle);
                    i++;
                }
            }
        }

        /**
         * Builds a bundle for each selected candy with the prefixed name, category Dulcería, a
         * variant from the item category, the cinema brand, price, quantity, showtime date and
         * time, and the funnel tag. The outer try records any exception in Crashlytics and ends
         * the loop instead of propagating it.
         */
        public static void addCandies(List<ExpandableConcessionTabs> concessionTabsList, String movieTheater, String day, String time) {
            getFirebaseAnalytics();
            concessionTabsList = concessionTabsList == null ? new ArrayList<>() : concessionTabsList;

            Bundle bundle = new Bundle();

            try {

                for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                    ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                    for (ConcessionItems items : concession.getItems()) {
                        if (items.getSelectedQuantity() > 0 && items.getSelectedQuantity() > 0) {
                            Bundle concessionBundle = new Bundle();

                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_ID, items.getId());
                            concessionBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + items.getDescription());
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Dulcería");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format("Dulcería: %s", items.getCategoryName()));
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                            concessionBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(items.getPriceInCents())));
                            concessionBundle.putLong(FirebaseAnalytics.Param.QUANTITY, items.getSelectedQuantity());

                            Date date = null;
                            day = day.concat(" ").concat(time);

                            try {
                                date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(day);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }

                            String scheduleCandy = LocaleHelper.getFirebaseTicketScheduleFormat().format(date);
                            concessionBundle.putString("fecha_funcion", scheduleCandy);
                            concessionBundle.putString("hora_funcion", time);
                            // Marks candies bought inside the movie checkout; CandyStore uses
                            // Checkout dulcería for the standalone path.
                            concessionBundle.putString("tipo_funnel", "Checkout películas");

                            concessionBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, String.format(SCREEN_NAME, "Dulces"));
                            concessionBundle.putString(PARAM_ENVIRONMENT, getEnvironment());

                            bundle = concessionBundle;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

        /**
         * Builds the payment-screen product list in order: qualifying tickets, then one entry per
         * voucher, then selected candies. The list is wrapped with checkout step 1 and the Pagos
         * screen name. Ticket coupons are the placeholder.
         */
        public static void paymentView(List<Ticket> listTickets,
                                       List<Ticket> listVoucher,
                                       List<ExpandableConcessionTabs> concessionTabsList,
                                       String movieTheater,
                                       String movieName,
                                       String genre,
                                       String language,
                                       String text_status,
                                       String cinema,
                                       List<String> formatMovie,
                                       String day,
                                       String time,
                                       String id_movie
        ) {
            getFirebaseAnalytics();

            listTickets = listTickets == null ? new ArrayList<>() : listTickets;
            listVoucher = listVoucher == null ? new ArrayList<>() : listVoucher;

            ArrayList<Bundle> productList = new ArrayList<>();

            for (Ticket ticket : listTickets) {
                if (ticket != null && ticket.getTicketTypeCode() != null && !ticket.getTicketTypeCode().isEmpty() && ticket.getSelectionQuantity() > 0) {

                    Bundle ticketBundle = new Bundle();
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_ID, id_movie);
                    ticketBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + movieName);
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Películas");
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format("%s%s", Movies.ITEM_VARIANT_BASE, genre));
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                    ticketBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(ticket.getPriceInCents())));
                    ticketBundle.putLong(FirebaseAnalytics.Param.QUANTITY, ticket.getSelectionQuantity());
                    ticketBundle.putString(FirebaseAnalytics.Param.COUPON, getNotAvailable());

                    ticketBundle.putString("tipo_boleto", ticket.getDescription());
                    ticketBundle.putString("formato_pelicula", getMovieFormat(formatMovie));
                    ticketBundle.putString("idioma_pelicula", language != null ? language : getNotAvailable());
                    ticketBundle.putString("estado_pelicula", text_status != null ? text_status : getNotAvailable());
                    ticketBundle.putString("tipo_cine", getMovieTheater(formatMovie));
                    ticketBundle.putString("censura_pelicula", cinema);

                    Date date = null;
                    day = day.concat(" ").concat(time);

                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(day);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    String scheduleTicket = LocaleHelper.getFirebaseTicketScheduleFormat().format(date);
                    ticketBundle.putString("fecha_funcion", scheduleTicket);
                    ticketBundle.putString("hora_funcion", time);
                    productList.add(ticketBundle);
                }
            }

            // Every voucher gets an entry, but only vouchers with a type code extend codes, and
            // each entry holds the running join so far. Vouchers 7 and 9 give coupons 7 and 7 | 9.
            String codes = "";
            for (Ticket ticket : listVoucher) {
                if (ticket.getTicketTypeCode() != null && !ticket.getTicketTypeCode().isEmpty()) {
                    codes = codes.isEmpty()
                            ? String.format("%s", ticket.getVoucherId())
                            : codes + " | " + String.format("%s", ticket.getVoucherId());
                }

                Bundle ticketBundle = new Bundle();
                if (!codes.isEmpty()) {
                    ticketBundle.putString(FirebaseAnalytics.Param.COUPON, codes);
                } else {
                    ticketBundle.putString(FirebaseAnalytics.Param.COUPON, getNotAvailable());
                }

                ticketBundle.putString(FirebaseAnalytics.Param.ITEM_ID, id_movie);
                ticketBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                ticketBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + movieName);
                ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Películas");
                ticketBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format("%s%s", Movies.ITEM_VARIANT_BASE, genre));
                ticketBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                ticketBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(ticket.getPriceInCents())));
                ticketBundle.putLong(FirebaseAnalytics.Param.QUANTITY, ticket.getSelectionQuantity());

                ticketBundle.putString("tipo_boleto", ticket.getDescription());
                ticketBundle.putString("formato_pelicula", getMovieFormat(formatMovie));
                ticketBundle.putString("idioma_pelicula", language != null ? language : getNotAvailable());
                ticketBundle.putString("estado_pelicula", text_status != null ? text_status : getNotAvailable());
                ticketBundle.putString("tipo_cine", getMovieTheater(formatMovie));
                ticketBundle.putString("censura_pelicula", cinema);

                Date date = null;
                day = day.concat(" ").concat(time);

                try {
                    date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(day);
                } catch (ParseException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                String scheduleTicket = LocaleHelper.getFirebaseTicketScheduleFormat().format(date);
                ticketBundle.putString("fecha_funcion", scheduleTicket);
                ticketBundle.putString("hora_funcion", time);

                productList.add(ticketBundle);
            }

            // A null concessionTabsList, which is not replaced here, throws inside this try and is
            // recorded. The list then holds tickets and vouchers only.
            try {

                for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                    ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                    for (ConcessionItems items : concession.getItems()) {
                        if (items.getSelectedQuantity() > 0) {

                            Bundle concessionBundle = new Bundle();
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_ID, items.getId());
                            concessionBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + items.getDescription());
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Dulcería");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format("Dulcería: %s", items.getCategoryName()));
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                            concessionBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(items.getPriceInCents())));
                            concessionBundle.putLong(FirebaseAnalytics.Param.QUANTITY, items.getSelectedQuantity());

                            Date date = null;
                            day = day.concat(" ").concat(time);

                            try {
                                date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(day);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            String scheduleTicket = LocaleHelper.getFirebaseTicketScheduleFormat().format(date);
                            concessionBundle.putString("fecha_funcion", scheduleTicket);
                            concessionBundle.putString("hora_funcion", time);
                            concessionBundle.putString("tipo_funnel", "Checkout películas");

                            concessionBundle.putString("estado_pelicula", text_status != null ? text_status : getNotAvailable());

                            productList.add(concessionBundle);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            Bundle bundle = new Bundle();
            // productos holds the ticket, voucher and candy bundles as one parcelable list.
            bundle.putParcelableArrayList("productos", productList);
            bundle.putLong("checkout_step", 1);
            bundle.putString(PARAM_SCREEN_NAME, String.format(SCREEN_NAME, "Pagos"));
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Success counterpart of paymentView: the same product list, without the candy
         * estado_pelicula field. It adds the payment medium, transaction id, affiliation Complejo:
         * CP with the cinema, the value from linePrice cents, and zero tax and shipping.
         */
        public static void paymentSuccessful(List<Ticket> listTickets,
                                             List<Ticket> listVoucher,
                                             List<ExpandableConcessionTabs> concessionTabsList,
                                             String movieTheater,
                                             String movieName,
                                             String genre,
                                             String language,
                                             String text_status,
                                             String cinema,
                                             List<String> formatMovie,
                                             String day,
                                             String time,
                                             String orderID,
                                             String typeCardName,
                                             int linePrice,
                                             String id_movie
        ) {
            getFirebaseAnalytics();

            listTickets = listTickets == null ? new ArrayList<>() : listTickets;
            listVoucher = listVoucher == null ? new ArrayList<>() : listVoucher;

            ArrayList<Bundle> productList = new ArrayList<>();

            for (Ticket ticket : listTickets) {
                if (ticket != null && ticket.getTicketTypeCode() != null && !ticket.getTicketTypeCode().isEmpty() && ticket.getSelectionQuantity() > 0) {

                    Bundle ticketBundle = new Bundle();
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_ID, id_movie);
                    ticketBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + movieName);
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Películas");
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format("%s%s", Movies.ITEM_VARIANT_BASE, genre));
                    ticketBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                    ticketBundle.putString(FirebaseAnalytics.Param.COUPON, getNotAvailable());
                    ticketBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(ticket.getPriceInCents())));
                    ticketBundle.putLong(FirebaseAnalytics.Param.QUANTITY, ticket.getSelectionQuantity());

                    ticketBundle.putString("tipo_boleto", ticket.getDescription());
                    ticketBundle.putString("formato_pelicula", getMovieFormat(formatMovie));
                    ticketBundle.putString("idioma_pelicula", language != null ? language : getNotAvailable());
                    ticketBundle.putString("estado_pelicula", text_status != null ? text_status : getNotAvailable());
                    ticketBundle.putString("tipo_cine", getMovieTheater(formatMovie));
                    ticketBundle.putString("censura_pelicula", cinema);

                    Date date = null;
                    day = day.concat(" ").concat(time);

                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(day);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    String scheduleTicket = LocaleHelper.getFirebaseTicketScheduleFormat().format(date);
                    ticketBundle.putString("fecha_funcion", scheduleTicket);
                    ticketBundle.putString("hora_funcion", time);
                    productList.add(ticketBundle);
                }
            }

            String codes = "";
            for (Ticket ticket : listVoucher) {
                if (ticket.getTicketTypeCode() != null && !ticket.getTicketTypeCode().isEmpty()) {
                    codes = codes.isEmpty()
                            ? String.format("%s", ticket.getVoucherId())
                            : codes + " | " + String.format("%s", ticket.getVoucherId());
                }

                Bundle ticketBundle = new Bundle();
                if (!codes.isEmpty()) {
                    ticketBundle.putString(FirebaseAnalytics.Param.COUPON, codes);
                } else {
                    ticketBundle.putString(FirebaseAnalytics.Param.COUPON, getNotAvailable());
                }

                ticketBundle.putString(FirebaseAnalytics.Param.ITEM_ID, id_movie);
                ticketBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                ticketBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + movieName);
                ticketBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Películas");
                ticketBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format("%s%s", Movies.ITEM_VARIANT_BASE, genre));
                ticketBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                ticketBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(ticket.getPriceInCents())));
                ticketBundle.putLong(FirebaseAnalytics.Param.QUANTITY, ticket.getSelectionQuantity());

                ticketBundle.putString("tipo_boleto", ticket.getDescription());
                ticketBundle.putString("formato_pelicula", getMovieFormat(formatMovie));
                ticketBundle.putString("idioma_pelicula", language != null ? language : getNotAvailable());
                ticketBundle.putString("estado_pelicula", text_status != null ? text_status : getNotAvailable());
                ticketBundle.putString("tipo_cine", getMovieTheater(formatMovie));
                ticketBundle.putString("censura_pelicula", cinema);

                Date date = null;
                day = day.concat(" ").concat(time);

                try {
                    date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(day);
                } catch (ParseException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                String scheduleTicket = LocaleHelper.getFirebaseTicketScheduleFormat().format(date);
                ticketBundle.putString("fecha_funcion", scheduleTicket);
                ticketBundle.putString("hora_funcion", time);

                productList.add(ticketBundle);
            }

            try {

                for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                    ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                    for (ConcessionItems items : concession.getItems()) {
                        if (items.getSelectedQuantity() > 0) {
                            Bundle concessionBundle = new Bundle();

                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_ID, items.getId());
                            concessionBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + items.getDescription());
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Dulcería");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format("Dulcería: %s", items.getCategoryName()));
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                            concessionBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(items.getPriceInCents())));
                            concessionBundle.putLong(FirebaseAnalytics.Param.QUANTITY, items.getSelectedQuantity());

                            Date date = null;
                            day = day.concat(" ").concat(time);

                            try {
                                date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(day);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            String scheduleTicket = LocaleHelper.getFirebaseTicketScheduleFormat().format(date);
                            concessionBundle.putString("fecha_funcion", scheduleTicket);
                            concessionBundle.putString("hora_funcion", time);
                            concessionBundle.putString("tipo_funnel", "Checkout películas");

                            productList.add(concessionBundle);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            Bundle bundle = new Bundle();
            bundle.putString("medio_pago", typeCardName);
            bundle.putParcelableArrayList("productos", productList);
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderID);
            bundle.putString(FirebaseAnalytics.Param.AFFILIATION, String.format("Complejo: CP %s", movieTheater));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(FormatsHelper.getSolesFromCents(linePrice)));
            bundle.putDouble(FirebaseAnalytics.Param.TAX, 0.0);
            bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, 0.0);
            bundle.putString(PARAM_SCREEN_NAME, String.format(SCREEN_NAME, "Gracias"));
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Payment error with category Pago, the placeholder label and screen Funnel de películas -
         * Pagos.
         */
        public static void paymentError() {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("category", "Pago");
            bundle.putString("action", "Error en la compra");
            bundle.putString("label", getNotAvailable());
            bundle.putString(PARAM_SCREEN_NAME, String.format(SCREEN_NAME, "Pagos"));
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * First format entry or the placeholder: [x, y] gives x and an empty list gives (not
         * available).
         */
        private static String getMovieFormat(List<String> listFormat) {
            return listFormat.size() > 0 ? listFormat.get(0) : getNotAvailable();
        }

        /**
         * Second format entry or the placeholder: [x, y] gives y and [x] gives (not available).
         */
        private static String getMovieTheater(List<String> listFormat) {
            return listFormat.size() > 1 ? listFormat.get(1) : getNotAvailable();
        }
    }

    /**
     * Class of CANDY STORE PURCHASE EVENTS
     */
    public static class CandyStore {

        /**
         * Funnel template: Pago gives Funnel de dulcería - Pago.
         */
        private static final String SCREEN_NAME = "Funnel de dulcería - %s";
        /**
         * The template holds two spaces after the colon, unlike the Dulcería: %s variant in
         * BuyProcess.
         */
        private static final String CANDY_TYPE_BASE = "Dulcería:  %s";

        /**
         * Builds a bundle for each selected candy in the standalone candy funnel, dated with
         * today's date rather than a showtime. Exceptions from walking the tabs are recorded in
         * Crashlytics and stop the loop.
         */
        public static void selectCandies(List<ExpandableConcessionTabs> concessionTabsList, String movieTheater) {
            getFirebaseAnalytics();
            concessionTabsList = concessionTabsList == null ? new ArrayList<>() : concessionTabsList;

            Bundle bundle = null;
            try {

                for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                    ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                    for (ConcessionItems items : concession.getItems()) {
                        if (items.getSelectedQuantity() > 0) {
                            Bundle concessionBundle = new Bundle();

                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_ID, items.getId());
                            concessionBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + items.getDescription());
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Dulcería");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format(CANDY_TYPE_BASE, items.getCategoryName()));
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                            concessionBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(items.getPriceInCents())));
                            concessionBundle.putLong(FirebaseAnalytics.Param.QUANTITY, items.getSelectedQuantity());

                            // date starts as the current time, so if DateHelper.getToday's text
                            // fails to parse as EEE dd MMM yyyy, the current moment is formatted.
                            // Day and month names are parsed in the default locale.
                            String today = DateHelper.getToday();
                            Date date = new Date();

                            try {
                                date = new SimpleDateFormat("EEE dd MMM yyyy").parse(today);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            String day = LocaleHelper.getFirebaseTicketScheduleFormat().format(date);
                            concessionBundle.putString("fecha_funcion", day);
                            concessionBundle.putString("tipo_funnel", "Checkout dulcería");

                            concessionBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, String.format(SCREEN_NAME, "Combos"));
                            concessionBundle.putString(PARAM_ENVIRONMENT, getEnvironment());

                            bundle = concessionBundle;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

        /**
         * Collects the selected candies into productos, with checkout step 1 and screen Funnel de
         * dulcería - Pago.
         */
        public static void paymentView(List<ExpandableConcessionTabs> concessionTabsList, String movieTheater) {
            getFirebaseAnalytics();
            concessionTabsList = concessionTabsList == null ? new ArrayList<>() : concessionTabsList;

            ArrayList<Bundle> candyList = new ArrayList<>();
            Bundle bundle = null;

            try {

                for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                    ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                    for (ConcessionItems items : concession.getItems()) {
                        if (items.getSelectedQuantity() > 0) {
                            Bundle concessionBundle = new Bundle();

                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_ID, items.getId());
                            concessionBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + items.getDescription());
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Dulcería");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format(CANDY_TYPE_BASE, items.getCategoryName()));
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                            concessionBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(items.getPriceInCents())));
                            concessionBundle.putLong(FirebaseAnalytics.Param.QUANTITY, items.getSelectedQuantity());

                            String today = DateHelper.getToday();
                            Date date = new Date();

                            try {
                                date = new SimpleDateFormat("EEE dd MMM yyyy").parse(today);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            String day = LocaleHelper.getFirebaseTicketScheduleFormat().format(date);
                            concessionBundle.putString("fecha_funcion", day);
                            concessionBundle.putString("tipo_funnel", "Checkout dulcería");

                            candyList.add(concessionBundle);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            bundle = new Bundle();
            bundle.putParcelableArrayList("productos", candyList);

            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, String.format(SCREEN_NAME, "Pago"));
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
            bundle.putLong("checkout_step", 1);
        }

        /**
         * Same product list as paymentView, plus payment medium, transaction id, affiliation with
         * the cinema, value from linePrice in cents, zero tax and shipping, and screen Gracias.
         */
        public static void paymentSuccessful(List<ExpandableConcessionTabs> concessionTabsList, String movieTheater, String orderID, String typeCardName, int linePrice) {
            getFirebaseAnalytics();
            concessionTabsList = concessionTabsList == null ? new ArrayList<>() : concessionTabsList;

            ArrayList<Bundle> candyList = new ArrayList<>();
            Bundle bundle = null;

            try {

                for (ExpandableConcessionTabs concessionTabs : concessionTabsList) {
                    ExpandableConcessionItem concession = (ExpandableConcessionItem) concessionTabs.getItems().get(0);
                    for (ConcessionItems items : concession.getItems()) {
                        if (items.getSelectedQuantity() > 0) {
                            Bundle concessionBundle = new Bundle();

                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_ID, items.getId());
                            concessionBundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Movies.ITEM_NAME_BASE + items.getDescription());
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Dulcería");
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.format(CANDY_TYPE_BASE, items.getCategoryName()));
                            concessionBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Complejo: CP " + movieTheater);
                            concessionBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(FormatsHelper.getSolesFromCents(items.getPriceInCents())));
                            concessionBundle.putLong(FirebaseAnalytics.Param.QUANTITY, items.getSelectedQuantity());

                            String today = DateHelper.getToday();
                            Date date = new Date();

                            try {
                                date = new SimpleDateFormat("EEE dd MMM yyyy").parse(today);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            String day = LocaleHelper.getFirebaseTicketScheduleFormat().format(date);
                            concessionBundle.putString("fecha_funcion", day);
                            concessionBundle.putString("tipo_funnel", "Checkout dulcería");

                            candyList.add(concessionBundle);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            bundle = new Bundle();
            bundle.putString("medio_pago", typeCardName);
            bundle.putParcelableArrayList("productos", candyList);

            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderID);
            bundle.putString(FirebaseAnalytics.Param.AFFILIATION, String.format("Complejo: CP %s", movieTheater));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "PEN");
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(FormatsHelper.getSolesFromCents(linePrice)));
            bundle.putDouble(FirebaseAnalytics.Param.TAX, 0.0);
            bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, 0.0);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, String.format(SCREEN_NAME, "Gracias"));
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }

        /**
         * Candy funnel payment error with the placeholder label and screen Funnel de dulcería -
         * Pago.
         */
        public static void paymentError() {
            getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("category", "Pago");
            bundle.putString("action", "Error en la compra");
            bundle.putString("label", getNotAvailable());
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, String.format(SCREEN_NAME, "Pago"));
            bundle.putString(PARAM_ENVIRONMENT, getEnvironment());
        }
    }

}
