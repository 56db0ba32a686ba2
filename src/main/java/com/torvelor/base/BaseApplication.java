/*
 * Holds process-wide state for the app in a single Application object: the signed-in user, filter
 * and purchase choices, cached movie, cinema, highlight and ad data, and a server configuration
 * map. onCreate starts the crash, analytics, logging, reCAPTCHA and preferences libraries, then
 * stores the instance in a static field so any class can reach it through getInstance or
 * getContext. The lookup methods walk the cached movie, session and ad data, and the configuration
 * getters read flags out of the configuration map, falling back to defaults when data is missing.
 * The REST providers are built and given a token only when initializeService runs, which must
 * happen before they are used. Activity start, resume, pause and stop are forwarded to the
 * analytics library through the lifecycle callbacks this object registers for itself.
 */
package com.torvelor.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.appsflyer.AppsFlyerLib;
import com.torvelor.R;
import com.torvelor.events.ShowAdvertisingEvent;
import com.torvelor.network.AuthenticationServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.ServiceProvider;
import com.torvelor.network.models.AdvertisementsMap;
import com.torvelor.network.models.CensureFilterData;
import com.torvelor.network.models.CinemaFilterData;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.CurrentUser;
import com.torvelor.network.models.DateFilterData;
import com.torvelor.network.models.FormatFilterData;
import com.torvelor.network.models.GenresFilterData;
import com.torvelor.network.models.LanguageFilterData;
import com.torvelor.network.models.authenticate.AuthResponse;
import com.torvelor.network.models.bootstrap.BootStrapData;
import com.torvelor.network.models.bootstrap.HomePageAd;
import com.torvelor.network.models.configuration.ConfigurationResponse;
import com.torvelor.network.models.highlights.Highlight;
import com.torvelor.network.models.movieinfo.CinemaInfoRes;
import com.torvelor.network.models.movieinfo.ListCinema;
import com.torvelor.network.models.movieinfo.ListMovieCacheInfo;
import com.torvelor.network.models.movieinfo.ListSessionsCacheInfo;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.network.models.myprofile.ProfileData;
import com.torvelor.network.models.myprofile.ProfileDataRequest;
import com.torvelor.network.models.responses.ExpiryPointsList;
import com.torvelor.network.models.responses.HighlightsCandyResponse;
import com.torvelor.network.models.responses.TicketResponse;
import com.torvelor.network.models.responses.ValidateMemberResponse;
import com.torvelor.network.models.tickets.Ticket;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.Constants;
import com.torvelor.utils.DateHelper;
import com.torvelor.utils.LocaleHelper;
import com.torvelor.utils.dataprocessor.EventStatusProcessor;
import com.torvelor.utils.dataprocessor.LocationPointsProcessor;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvafen.api.analytics.AnalyticsApplication;
import com.jalvafen.api.analytics.AnalyticsCollector;
import com.jalvafen.api.analytics.DeviceDataCollector;
import com.jalvafen.api.analytics.enums.EventEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Serves as its own LifecycleOwner through a registry it creates, and as the
 * ActivityLifecycleCallbacks it registers during onCreate.
 */
public class BaseApplication  extends Application implements LifecycleOwner, Application.ActivityLifecycleCallbacks {

    /**
     * Static handle to the running application; it is null until onCreate assigns it, so static
     * access before then sees null.
     */
    private static BaseApplication sInstance;
    /**
     * Created as the last step of onCreate; getLifecycle returns null if it is called earlier.
     */
    private LifecycleRegistry lifecycleRegistry;
    /**
     * Stays null until setRemoveTicketsIds runs, and each call replaces it with a new list.
     */
    private ArrayList<Integer> removeTicketsIds;
    private HighlightsCandyResponse highlightsCandyResponse;
    private AdvertisementsMap advertisements;
    /**
     * Starts as an empty list so getTicketList never returns null before a setter runs, unless the
     * setter is passed null.
     */
    private List<Ticket> ticketList = new ArrayList<>();
    public boolean isFirstTime = true;
    public boolean isTypePay = true;
    public boolean isGiftcard = false;
    public boolean isSaveCard = false;
    /**
     * These five flags are copied from Constants when the object is constructed, and code that
     * holds the instance can then change them.
     */
    public boolean CRASHLITYCS = Constants.CRASHLITYCS;
    public boolean RESETALLDL = Constants.RESETALLDL;
    public boolean LOGOUT = Constants.LOGOUT;
    public boolean MAINTENANCE = Constants.MAINTENANCE;
    public boolean NOTIFICATION = Constants.NOTIFICATION;
    private String url_maintance = "";
    public boolean show_advertising = false;
    /**
     * A null value means no signed-in member; getSectionFive uses this to choose between guest and
     * user ads.
     */
    private CurrentUser mCurrentUser;
    private ArrayList<CinemaFilterData> mCinemaFilterData;
    /**
     * Filled through setCache. The movie, session and cinema lookups further down read
     * mCacheMovies instead.
     */
    private ListMovieCacheInfo mCache;
    private ListMovieCacheInfo mCacheMovies;
    /**
     * Read by getCinemaFilterData, which fails with a NullPointerException if this was never set.
     */
    private ListCinema cines;
    private BootStrapData mBootStrapData;
    /**
     * Read by loadSectionFirst. It is null until setHighlightData runs.
     */
    private List<Highlight> mHighlightData;
    public boolean hasDisabledSeats = false;
    private String selectedDisabledSeats = "";
    public boolean mDataTreatment = false;
    //OBJECT GLOBAL
    private CensureFilterData censureSelect;
    private ArrayList<FormatFilterData> formatDataSelect;
    private DateFilterData dateSelect;
    private CityFilterData citySelect;
    private ArrayList<GenresFilterData> genreDataSelect;
    private ArrayList<LanguageFilterData> languageDataSelect ;
    private boolean isBuyUpsell = false;

    private  String mCommentPrime ="";
    private  String mOptionDeliveryPrime ="";
    private long mDurationFunction = 0;
    private long mDurationFunctionPrime = 0;
    private  String mPosterFunction ="";
    private  String mPosterFunctionPrime ="";
    public boolean isFirstTimeShowNps = true;

    /**
     * Filled asynchronously by the success callback in initializeRecaptcha. It stays null if that
     * call fails or has not finished yet.
     */
    private RecaptchaTasksClient recaptchaTasksClient = null;
    /**
     * Source for every getConfiguration method. While it is null, those methods return false, an
     * empty string or an empty list.
     */
    private ConfigurationResponse mConfigurationResponseData;
    public boolean isMethodPayYapeActive = false;
    private boolean memberWasValidated = false;
    /**
     * Returns null when called before onCreate has run.
     */
    public static BaseApplication getInstance() {
        return sInstance;
    }

    /**
     * The platform creates Application subclasses through a public no-argument constructor, so
     * this must stay.
     */
    public BaseApplication() {}

    public CensureFilterData getCensureSelect() {
        return censureSelect;
    }

    public void setCensureSelect(CensureFilterData censureSelect) {
        this.censureSelect = censureSelect;
    }

    public ArrayList<FormatFilterData> getFormatDataSelect() {
        return formatDataSelect;
    }

    public void setFormatDataSelect(ArrayList<FormatFilterData> formatDataSelect) {
        this.formatDataSelect = formatDataSelect;
    }

    public DateFilterData getDateSelect() {
        return dateSelect;
    }

    public void setDateSelect(DateFilterData dateSelect) {
        this.dateSelect = dateSelect;
    }

    public CityFilterData getCitySelect() {
        return citySelect;
    }

    public void setCitySelect(CityFilterData citySelect) {
        this.citySelect = citySelect;
    }

    public ArrayList<GenresFilterData> getGenreDataSelect() {
        return genreDataSelect;
    }

    public void setGenreDataSelect(ArrayList<GenresFilterData> genreDataSelect) {
        this.genreDataSelect = genreDataSelect;
    }

    public ArrayList<LanguageFilterData> getLanguageDataSelect() {
        return languageDataSelect;
    }

    public void setLanguageDataSelect(ArrayList<LanguageFilterData> languageDataSelect) {
        this.languageDataSelect = languageDataSelect;
    }

    public boolean isBuyUpsell() {
        return isBuyUpsell;
    }

    public void setBuyUpsell(boolean buyUpsell) {
        isBuyUpsell = buyUpsell;
    }
    public String getCommentPrime() {
        return mCommentPrime;
    }

    public void setCommentPrime(String mCommentPrime) {
        this.mCommentPrime = mCommentPrime;
    }

    public String getOptionDeliveryPrime() {
        return mOptionDeliveryPrime;
    }

    public void setOptionDeliveryPrime(String mOptionDeliveryPrime) {
        this.mOptionDeliveryPrime = mOptionDeliveryPrime;
    }

    public long getDurationFunction() {
        return mDurationFunction;
    }

    public void setDurationFunction(long mDurationFunction) {
        this.mDurationFunction = mDurationFunction;
    }

    public long getDurationFunctionPrime() {
        return mDurationFunctionPrime;
    }

    public void setDurationFunctionPrime(long mDurationFunctionPrime) {
        this.mDurationFunctionPrime = mDurationFunctionPrime;
    }

    public String getPosterFunction() {
        return mPosterFunction;
    }

    public void setPosterFunction(String mPosterFunction) {
        this.mPosterFunction = mPosterFunction;
    }

    public String getPosterFunctionPrime() {
        return mPosterFunctionPrime;
    }

    public void setPosterFunctionPrime(String mPosterFunctionPrime) {
        this.mPosterFunctionPrime = mPosterFunctionPrime;
    }

    public boolean ismDataTreatment() {
        return mDataTreatment;
    }

    public void setmDataTreatment(boolean mDataTreatment) {
        this.mDataTreatment = mDataTreatment;
    }

    public boolean isHasDisabledSeats() {
        return hasDisabledSeats;
    }

    public void setHasDisabledSeats(boolean hasDisabledSeats) {
        this.hasDisabledSeats = hasDisabledSeats;
    }

    public String getSelectedDisabledSeats() {
        return selectedDisabledSeats;
    }

    public void setSelectedDisabledSeats(String selectedDisabledSeats) {
        this.selectedDisabledSeats = selectedDisabledSeats;
    }

    public boolean isShow_advertising() {
        return show_advertising;
    }

    public void setShow_advertising(boolean show_advertising) {
        this.show_advertising = show_advertising;
    }

    public boolean memberWasValidated() {
        return memberWasValidated;
    }

    public void setMemberWasValidated(boolean memberWasValidated) {
        this.memberWasValidated = memberWasValidated;
    }

    /**
     * The order of steps matters. Firebase is initialised before the Crashlytics and Database
     * instances are fetched, and preferences are set up before any code that saves initials
     * through them.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        isGMS();
        // FirebaseApp is initialised explicitly before the next two lines, which rely on the
        // default Firebase app existing.
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseDatabase.getInstance().getReference();

        // Assigned only after the Firebase setup, so any code in the lines above that calls
        // getInstance or getContext would get null.
        sInstance = this;

        // Changes the JVM default time zone. Every later Calendar.getInstance call, including the
        // session time filters below, works in this zone.
        TimeZone.setDefault(LocaleHelper.getLocalTimeZone());

        initializeAppFLyer();
        initializeRecaptcha();
        initializeTimber();
        initializeCustomCrash();
        initialiseSharedPreferences();
        initializeNotificationChannels();
        AnalyticsApplication.init();
        // After this line, every activity's lifecycle events reach the callback methods at the end
        // of this class.
        registerActivityLifecycleCallbacks(this);
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    /**
     * Returns the same object as getInstance, typed as a Context, and is null before onCreate.
     */
    public static Context getContext() {
        return sInstance;
    }

    /**
     * Builds the three service providers. initializeService calls this before it authenticates
     * them, so a provider is built before it receives a token.
     */
    public void initializeRestService(){
        ServiceProvider.getsInstance().buildService();
        AuthenticationServiceProvider.getsInstance().buildService();
        PurchasesServiceProvider.getsInstance().buildService();
    }
    private void initializeTimber() {
        // Plants the debug tree on every build, because no build-type check guards it.
        Timber.plant(new Timber.DebugTree());
    }
    /**
     * Sets up the crash screen with a restart button and the app logo. Error details are shown
     * only when BuildHelper reports a dev build.
     */
    private void initializeCustomCrash() {
        CaocConfig.Builder.create()
                .showRestartButton(true)
                .errorDrawable(R.drawable.torvelor_logo)
                .showErrorDetails(BuildHelper.isBuildTypeDev())
                .apply();
    }
    /**
     * Initialises the attribution SDK with a key and no conversion listener, then starts it. Debug
     * logging is turned off.
     */
    public void initializeAppFLyer(){
        AppsFlyerLib appsflyer = AppsFlyerLib.getInstance();
        appsflyer.setDebugLog(false);
        appsflyer.init("YOUR_APPSFLYER_DEV_KEY", null, this);
        appsflyer.start(this);
    }
    /**
     * The tasks client arrives asynchronously. Until the success listener runs,
     * getRecaptchaTasksClient returns null, and a failure is only logged, so the field stays null.
     */
    private void initializeRecaptcha(){
        Recaptcha.getTasksClient(this, "YOUR_RECAPTCHA_SITE_KEY")
                .addOnSuccessListener(recaptcha ->{
                    recaptchaTasksClient = recaptcha;

                } )
                .addOnFailureListener(e -> {
                        Log.e("BaseApplication", "Error al obtener el token ");
                });
    }

    /**
     * Returns false when there is no active network, and true only when the active network reports
     * that it is connected.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public AdvertisementsMap getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(AdvertisementsMap advertisements) {
        this.advertisements = advertisements;
    }

    public BootStrapData getBootStrapData() {
        return mBootStrapData;
    }

    public void setBootStrapData(BootStrapData bootStrapData) {
        mBootStrapData = bootStrapData;
    }
    public void setHighlightData(List<Highlight> data) {
        mHighlightData = data;
    }
    public List<Highlight> getHighlightData() {
        return mHighlightData;
    }
    /**
     * Returns a new list without items whose movie id equals "Socio" (ignoring case) and without
     * type-9 banners. Each type-9 banner that has an image, seen while show_advertising is false,
     * posts a ShowAdvertisingEvent. No flag is set here, so repeated calls can post again. For
     * example, [A type 1, B type 9 with image, C id "socio"] gives [A] and posts one event.
     */
    public List<Highlight> getHighlightFilterData( List<Highlight> data) {
        List<Highlight>  highlightList = new ArrayList<>();
        try {
            for (Highlight item : data) {
                boolean isSocio = false;
                boolean isAdvertising = false;
                if(item.getMovieID()!=null){
                    // A null movie id leaves isSocio false, so that item is kept unless it is a
                    // type-9 banner.
                    isSocio = item.getMovieID().equalsIgnoreCase("Socio")? true: false;
                }
                if(item.getTypeBanner() == 9){
                    isAdvertising=true;
                    // Reads the flag through the static instance. After onCreate this is the same
                    // object as this.
                    if(!BaseApplication.getInstance().isShow_advertising()){
                        if(item.getImagePath()!=null){
                            try{
                                // A failure while posting is caught and printed, so the loop still
                                // goes on to the rest of the items.
                                BusProvider.getInstance().post(new ShowAdvertisingEvent(item.getImagePath()));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if(!isSocio && !isAdvertising) {
                    highlightList.add(item);
                }

            }
            return  highlightList;
        } catch (NullPointerException e) {
            return null;
        }
    }
    public RecaptchaTasksClient getRecaptchaTasksClient() {
        return recaptchaTasksClient;
    }
    /**
     * Returns the first type-4 highlight whose movie id equals "Socio" (ignoring case). It returns
     * null when there is no match, and also when mHighlightData is null, because that case ends in
     * the caught NullPointerException.
     */
    public Highlight loadSectionFirst(){

        try {

            for ( Highlight item: mHighlightData) {
                if(item.getTypeBanner() == 4){

                    if(item.getMovieID()!=null &&  item.getMovieID().equalsIgnoreCase("Socio")){
                        return item;
                    }
                }
            }
        } catch (NullPointerException e) {
            return null;
        }
        return null;
    }
    /**
     * Returns the first non-null ad whose type equals "minimal" (ignoring case). If bootstrap data
     * or the ad list is missing, or an ad checked before a match has a null type, the
     * NullPointerException is caught and null is returned, even if a later ad would have matched.
     */
    public HomePageAd getHomePageSocioPremium( ) {
        try {

            List<HomePageAd> homePageAdList = BaseApplication.getInstance().getBootStrapData().getHomePageAds();

            for (HomePageAd element : homePageAdList) {
                if(element!= null){

                    if (element.getType().equalsIgnoreCase("minimal")) {
                        return element;
                    }
                }
            }
            return null;
        } catch (NullPointerException e) {
        }
        return null;
    }

    /**
     * Returns the first ad in the "planet-premium-down" section whose user type fits the login
     * state. A signed-in user matches "user" or "both", and a guest matches "guest" or "both". For
     * example, with a null current user, ads [user, both] give the second one. Null bootstrap
     * data, or a null section or user type checked before a match, ends in null through the caught
     * exception.
     */
    public HomePageAd getSectionFive( ) {

        try {

            List<HomePageAd> homePageAdList = BaseApplication.getInstance().getBootStrapData().getHomePageAds();

            for (HomePageAd element : homePageAdList) {
                if(element!= null){
                    if(element.getSection().equalsIgnoreCase("planet-premium-down")){

                        if(BaseApplication.getInstance().getCurrentUser() != null){
                            if(element.getUserType().equalsIgnoreCase("user") || element.getUserType().equalsIgnoreCase("both") ){
                                return element;
                            }
                        }else{
                            if(element.getUserType().equalsIgnoreCase("guest") || element.getUserType().equalsIgnoreCase("both") ){
                                return element;
                            }
                        }

                    }
                }
            }
            return null;
        } catch (NullPointerException e) {
        }
        return null;
    }

    public CurrentUser getCurrentUser() {
        return mCurrentUser;
    }
    public void setCurrentUser(CurrentUser currentUser) {
        mCurrentUser = currentUser;
    }
    /**
     * Updates the existing user in place, or creates one, so fields only the other overload sets
     * (card number, member id tag, preferred complex list, id type) keep their values. Null data
     * is ignored. Empty or null first or last names throw from substring, which needs at least one
     * character.
     */
    public void setCurrentUser(ProfileData data) {
        if (data != null) {
            String name = String.valueOf(data.getFirsName().substring(0, 1));
            String lastname = String.valueOf(data.getLastName().substring(0, 1));
            // The initials are the first character of the first name followed by the first
            // character of the last name, and are saved to preferences as well as to the user.
            String initials = name + lastname;

            if (mCurrentUser == null) {
                mCurrentUser = new CurrentUser();
            }
            mCurrentUser.setInitials(initials);
            SharedpreferencesUtils.setSavedInitials(initials);
            mCurrentUser.setMemberId(data.getMemberId());
            mCurrentUser.setFirstName(data.getFirsName());
            mCurrentUser.setLastName(data.getLastName());
            mCurrentUser.setFullName(data.getFullName());
            mCurrentUser.setEmail(data.getEmail());
            mCurrentUser.setPreferredComplex(data.getPreferredComplex());
            mCurrentUser.setGender(data.getGender());
            mCurrentUser.setAddress(data.getAddress());
            mCurrentUser.setDoB(data.getDateOfBirth());
            mCurrentUser.setDepartamento(data.getState());
            mCurrentUser.setProvincia(data.getSuburb());
            mCurrentUser.setDistrito(data.getCity());
            mCurrentUser.setHomePhone(data.getHomePhone());
            mCurrentUser.setMobileNumber(data.getMobilePhone());
            mCurrentUser.setNationalId(data.getNationalID());
            mCurrentUser.setUserName(data.getUserName());
            mCurrentUser.setLoyaltyCategory(data.getMemberLevelName());

            // Starts at 0, so a profile without a matching entry resets the points to 0. When
            // several entries have balance type 1, the last one wins. For example, [(1, 50), (2,
            // 10), (1, 30)] gives 30.
            float remainingPoints = 0;
            if (data.getExpiryPointsList() != null && data.getExpiryPointsList().size() > 0) {
                for (int i = 0; i < data.getExpiryPointsList().size(); i++) {
                    if (data.getExpiryPointsList().get(i).getBalanceTypeID_puntos() == 1) {
                        remainingPoints = data.getExpiryPointsList().get(i).getPointsExpiring();
                    }
                }
            }
            mCurrentUser.setRemainingPoints(remainingPoints);

        }
    }
    /**
     * Always replaces the current user with a new object, dropping any fields set earlier. Both
     * data and its loyalty member must be non-null, and both names must be non-empty for substring
     * to work.
     */
    public void setCurrentUser(ValidateMemberResponse data) {

        String name = String.valueOf(data.getLoyaltyMember().getFirstName().substring(0, 1));
        String lastname = String.valueOf(data.getLoyaltyMember().getLastName().substring(0, 1));
        String initials = name + lastname;

        mCurrentUser = new CurrentUser();
        mCurrentUser.setInitials(initials);
        SharedpreferencesUtils.setSavedInitials(initials);
        mCurrentUser.setMemberId(data.getLoyaltyMember().getMemberId());
        mCurrentUser.setFirstName(data.getLoyaltyMember().getFirstName());
        mCurrentUser.setLastName(data.getLoyaltyMember().getLastName());
        mCurrentUser.setFullName(data.getLoyaltyMember().getFullName());
        mCurrentUser.setEmail(data.getLoyaltyMember().getEmail());
        mCurrentUser.setPreferredComplex(data.getLoyaltyMember().getPreferredComplex());
        mCurrentUser.setGender(data.getLoyaltyMember().getGender());
        mCurrentUser.setAddress(data.getLoyaltyMember().getAddress1());
        mCurrentUser.setCardNumber(data.getLoyaltyMember().getCardNumber());
        mCurrentUser.setDoB(data.getLoyaltyMember().getDateOfBirth());
        mCurrentUser.setDepartamento(data.getLoyaltyMember().getState());
        mCurrentUser.setProvincia(data.getLoyaltyMember().getSuburb());
        mCurrentUser.setDistrito(data.getLoyaltyMember().getCity());
        mCurrentUser.setHomePhone(data.getLoyaltyMember().getHomePhone());
        mCurrentUser.setMobileNumber(data.getLoyaltyMember().getMobilePhone());
        mCurrentUser.setIdType(data.getLoyaltyMember().getWorkZipCode());
        mCurrentUser.setNationalId(data.getLoyaltyMember().getNationalID());
        mCurrentUser.setUserName(data.getLoyaltyMember().getUserName());
        mCurrentUser.setLoyaltyCategory(data.getLoyaltyMember().getMemberLevelName());
        mCurrentUser.setPreferredComplexList(data.getLoyaltyMember().getPreferredComplexList());
        mCurrentUser.setMemberIdtag(data.getLoyaltyMember().getMemberIdTag());

        // Here too the last entry with balance type 1 wins. If no entry matches, or the list is
        // null, remaining points are not set by this method.
        if(data.getLoyaltyMember().getExpiryPointsList()!=null) {
            for (ExpiryPointsList e : data.getLoyaltyMember().getExpiryPointsList())
                if (e.getBalanceTypeId() == 1) {
                    mCurrentUser.setRemainingPoints(e.getPointsExpiring());
                }
        }
    }

    /**
     * Builds a new list from the cached cinemas on every call and does not use mCinemaFilterData.
     * A null cines field throws, while a null cinema list gives an empty result.
     */
    public ArrayList<CinemaFilterData> getCinemaFilterData() {

        ArrayList<CinemaFilterData> listCinema = new ArrayList<>();
        if (getCines().getCinemas() != null) {
            for (MoviesCinemaObject cine : getCines().getCinemas()) {
                CinemaFilterData cinema = new CinemaFilterData(cine.getName(), cine.getId());
                listCinema.add(cinema);

            }
        }
        return listCinema;
    }

    public void setCinemaFilterData(ArrayList<CinemaFilterData> data) {

        mCinemaFilterData = data;
    }
    public ListMovieCacheInfo getCache() {
        return mCache;
    }
    public void setCache(ListMovieCacheInfo data) {
        mCache = data;
    }
    /**
     * A case-insensitive linear search of mCacheMovies. It returns null when the cache or the id
     * is null or nothing matches, and a movie with a null id throws while it is being compared.
     */
    public MovieObjectInfo getMovieForID(String MovieID) {
        if (getmCacheMovies() != null && MovieID != null) {
            for (MovieObjectInfo item : getmCacheMovies().getMovies()) {
                if (item.getId().equalsIgnoreCase(MovieID)) {
                    return  item;
                }
            }
        }
        return null;
    }

    /**
     * Gathers every session of every cinema and date for the movie into one list. Cinemas without
     * date sessions are skipped, and a movie with no cinemas gives an empty inner list.
     */
    public List<List<SessionDetailInfo>> getSessionsForMovie(MovieObjectInfo selectedMovie) {
        List<SessionDetailInfo> result = new ArrayList<SessionDetailInfo>();

        if (selectedMovie.getCinemas() != null) {
            for (MoviesCinemaObject cinemaInfo : selectedMovie.getCinemas()) {
                if (cinemaInfo.getDateSession() == null) {
                    continue;
                }
                Collection<ListSessionsCacheInfo> sessionsInfo = cinemaInfo.getDateSession().values();
                for (ListSessionsCacheInfo sessionInfo : sessionsInfo) {
                    result.addAll(sessionInfo.getSessions());
                }
            }
        }

        // Arrays.asList with a single list argument returns a fixed-size outer list that always
        // holds exactly one element, the flattened list. Adding to or removing from that outer
        // list throws UnsupportedOperationException.
        return Arrays.asList(result);
    }

    public ArrayList<CinemaInfoRes> getCinemasForMovie(MovieObjectInfo selectedMovie) {

        return new ArrayList<>();
    }

    public ArrayList<List<SessionDetailInfo>> getSessionsForMovie(MovieObjectInfo selectedMovie, Calendar selectedDate) {

        return new ArrayList<>();
    }

    /**
     * When DateHelper.isToday holds for the current time, keeps only sessions whose showtime is at
     * or after now plus the minute offset from the time_max_after_function_started resource.
     * Otherwise every session is kept. For example, with an offset of 20 at 18:00 the limit is
     * 18:20, so an 18:10 show is dropped and an 18:30 show is kept.
     */
    public List<SessionDetailInfo> filterByMovieStartTime(List<SessionDetailInfo> sessions) {
        List<SessionDetailInfo> filteredSessions = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        for (SessionDetailInfo sessionDetailInfo : sessions) {
            if (DateHelper.isToday(today)) {
                // The limit is recomputed for each session, so it uses the clock at the moment
                // that session is checked.
                Calendar limit = Calendar.getInstance();
                limit.add(Calendar.MINUTE, getContext().getResources().getInteger(R.integer.time_max_after_function_started));
                // A compareTo result of 0 or less means the limit is not after the showtime, so a
                // show starting exactly at the limit is kept.
                if (limit.compareTo(DateHelper.convertToCalendarTimeZone(sessionDetailInfo.getShowtime())) <= 0) {
                    filteredSessions.add(sessionDetailInfo);
                }
            } else {
                filteredSessions.add(sessionDetailInfo);
            }
        }
        return filteredSessions;
    }

    /**
     * Reads the movie's date map instead of its cinema list and keeps sessions whose cinema id
     * matches, ignoring case. selectedDate is used only to decide whether the start-time cutoff
     * applies. Each session's own day is not compared with it. The result is wrapped the same way
     * as in the other overload.
     */
    public List<List<SessionDetailInfo>> getSessionsForMovie(String selectedCinema, MovieObjectInfo selectedMovie, Calendar selectedDate) {
        List<SessionDetailInfo> result = new ArrayList<SessionDetailInfo>();
        Collection<List<SessionDetailInfo>> data = (selectedMovie.getDate()).values();
        for (List<SessionDetailInfo> sessions: data){
            for (SessionDetailInfo session : sessions) {
                if (session.getCinemaId().equalsIgnoreCase(selectedCinema)) {
                    if (DateHelper.isToday(selectedDate)) {
                        Calendar today = Calendar.getInstance();
                        // Uses the same cutoff rule as filterByMovieStartTime: now plus the
                        // resource offset in minutes, with sessions at or after that instant kept.
                        today.add(Calendar.MINUTE, getContext().getResources().getInteger(R.integer.time_max_after_function_started));
                        if (today.compareTo(DateHelper.convertToCalendarTimeZone(session.getShowtime())) <= 0) {
                            result.add(session);
                        }
                    } else {
                        result.add(session);
                    }
                }
            }

        }


        return Arrays.asList(result);
    }

    /**
     * Keeps the movies that have at least one session of the selected cinema (its id, ignoring
     * case) on the selected calendar day. Year and day-of-year are compared, so the time of day
     * does not matter. Duplicates in the input list are dropped using MovieObjectInfo.equals, and
     * the first-seen order is kept.
     */
    public ArrayList<MovieObjectInfo> getMoviesForCinemaDate(String selectedCinema, ArrayList<MovieObjectInfo> movieList, Calendar selectedDate) {
        ArrayList<MovieObjectInfo> selectedMovies = new ArrayList<>();

        // movieList and each movie's date map must be non-null, because neither is checked before
        // it is iterated.
        for (int i = 0 ; i < movieList.size() ; ++i){
            Collection<List<SessionDetailInfo>> data = (movieList.get(i).getDate()).values();
            boolean movieSelected = false;
            for (List<SessionDetailInfo> sessions: data){
                for (SessionDetailInfo session : sessions) {
                    // Converts the showtime with convertDateTimeToCalendar, a different helper
                    // from the one the time-cutoff methods use.
                    Calendar sessionDate = DateHelper.convertDateTimeToCalendar(session.getShowtime());
                    if(session.getCinemaId().equalsIgnoreCase(selectedCinema) && sessionDate.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR) && sessionDate.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR)) {
                        movieSelected = true;
                    }
                }
            }
            if(movieSelected){
                {
                    if(!selectedMovies.contains(movieList.get(i))) {
                        selectedMovies.add(movieList.get(i));
                    }

                }
            }
        }

        return selectedMovies;
    }

    /**
     * Walks movies, then cinemas, then date groups, then sessions, and returns the first movie
     * that holds the session id (ignoring case). Unlike getCinemaFromId, this method does not
     * check for a null cache, so a null mCacheMovies throws.
     */
    public MovieObjectInfo getMovieFromSessionId(String sessionId) {
        for (MovieObjectInfo item : mCacheMovies.getMovies()) {
            for (MoviesCinemaObject itemCinema : item.getCinemas()) {
                if(itemCinema.getDateSession() != null) {
                    Collection<ListSessionsCacheInfo> sessions = itemCinema.getDateSession().values();
                    for (ListSessionsCacheInfo session : sessions) {
                        for (SessionDetailInfo detail : session.getSessions()) {
                            if (detail.getId().equalsIgnoreCase(sessionId)) {
                                return item;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Movies without a trailer are skipped. A null trailerId never matches, because
     * equalsIgnoreCase(null) returns false, so the method then returns null.
     */
    public MovieObjectInfo getMovieFromTrailerId(String trailerId) {
        for (MovieObjectInfo item : mCacheMovies.getMovies()) {
            if(item.getTrailer()==null) {
                continue;
            }
            if (item.getTrailer().equalsIgnoreCase(trailerId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The same cinema can be listed under several movies. The object returned comes from the first
     * movie, in cache order, that lists the id.
     */
    public MoviesCinemaObject getCinemaFromId(String id) {
        if(mCacheMovies==null){
            return null;
        }

        for (MovieObjectInfo item : mCacheMovies.getMovies()) {
            for (MoviesCinemaObject cinema : item.getCinemas()) {
                if (cinema.getId().equalsIgnoreCase(id)) {
                    return cinema;
                }
            }
        }
        return null;
    }

    /**
     * Turns the profile request map into JSON. ArrayList values become arrays of strings, and any
     * other value becomes its toString text. For example, {"tags": ["a", "b"], "age": 30} gives
     * {"tags": ["a", "b"], "age": "30"}. Any exception, such as one from a null value, returns
     * null instead of a partial object.
     */
    public JsonObject getConvertHashProfileData(ProfileDataRequest data) {
        JsonObject hmtHashMap = new JsonObject();
        try {
            for (Map.Entry<String, Object> entry : data.getHashData().entrySet()) {
                Object object = entry.getValue();
                if (object instanceof ArrayList) {
                    // The cast is unchecked. A list holding a non-String element fails inside the
                    // loop below, and that failure is caught, so the method returns null.
                    ArrayList<String> list = (ArrayList<String>) entry.getValue();
                    JsonArray jsonArray = new JsonArray();

                    for (String s : list) {
                        jsonArray.add(s);
                    }
                    hmtHashMap.add(entry.getKey(), jsonArray);
                } else {
                    hmtHashMap.addProperty(entry.getKey(), entry.getValue().toString());
                }
            }
            return hmtHashMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setHighlightsCandyResponse(HighlightsCandyResponse highlightsCandyResponse) {
        this.highlightsCandyResponse = highlightsCandyResponse;
    }

    public HighlightsCandyResponse getHighlightsCandyResponse() {
        return highlightsCandyResponse;
    }

    private void initialiseSharedPreferences() {

        // Must run before anything uses SharedpreferencesUtils, including the setCurrentUser
        // overloads, which save initials through it.
        SharedpreferencesUtils.initialise(this);

    }

    public List<Ticket> getTicketList() {
        return ticketList;
    }

    /**
     * Stores the given list reference as it is, so later changes by the caller show through
     * getTicketList.
     */
    public void setTicketList(List<Ticket> ticketList1) {
        ticketList = ticketList1;
    }

    public ListMovieCacheInfo getmCacheMovies() {
        return mCacheMovies;
    }

    public void setmCacheMovies(ListMovieCacheInfo data) {
        mCacheMovies = data;
    }

    public ListCinema getCines() {
        return cines;
    }

    public void setCines(ListCinema c) {
        cines = c;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    public boolean isTypePay() {
        return isTypePay;
    }

    public void setTypePay(boolean typePay) {
        isTypePay = typePay;
    }

    public boolean isGiftcard() {
        return isGiftcard;
    }

    public void setGiftcard(boolean giftcard) {
        isGiftcard = giftcard;
    }

    public boolean isSaveCard() {
        return isSaveCard;
    }

    public void setSaveCard(boolean saveCard) {
        isSaveCard = saveCard;
    }

    public String getUrl_maintance() {
        return url_maintance;
    }

    public void setUrl_maintance(String url_maintance) {
        this.url_maintance = url_maintance;
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. Every other availability code, such as
     * missing or out-of-date services, gives false.
     */
    public boolean isGMS () {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(this);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    private void initializeNotificationChannels() {
    }

    public boolean isMethodPayYapeActive() {
        return isMethodPayYapeActive;
    }

    public void setMethodPayYapeActive(boolean methodPayYapeActive) {
        isMethodPayYapeActive = methodPayYapeActive;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Returns null if it is called before onCreate has created the registry.
        return lifecycleRegistry;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {

    }

    /**
     * Only start, resume, pause and stop are forwarded to analytics. Create, save-state and
     * destroy do nothing here.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        AnalyticsApplication.registerJalvafenEvents(EventEnums.EVENT_STARTED, activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        AnalyticsApplication.registerJalvafenEvents(EventEnums.EVENT_RESUMED, activity);

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        AnalyticsApplication.registerJalvafenEvents(EventEnums.EVENT_PAUSED, activity);

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        AnalyticsApplication.registerJalvafenEvents(EventEnums.EVENT_STOPPED, activity);

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Rebuilds all three providers and then gives each one its own AuthResponse wrapping the same
     * token. Calling this again rebuilds the services before re-authenticating them.
     */
    public void initializeService(String jwt) {
        initializeRestService();
        AuthenticationServiceProvider.getsInstance().authenticate(new AuthResponse(jwt));
        ServiceProvider.getsInstance().authenticate(new AuthResponse(jwt));
        PurchasesServiceProvider.getsInstance().authenticate(new AuthResponse(jwt));
    }

    public void setConfigurationData(ConfigurationResponse mConfigurationResponse) {
        mConfigurationResponseData = mConfigurationResponse;
    }
    /**
     * Looks up the lower-cased name, so "PayU" reads the "payu" entry, and returns that entry's
     * "active" value only when it is a Boolean. A missing key or a non-Boolean value gives false.
     * A key that maps to null throws from requireNonNull, and a null name throws from toLowerCase.
     */
    public boolean getConfigurationDataForNameV2(String nameValidate) {
        if (mConfigurationResponseData != null   && mConfigurationResponseData.getData().containsKey(nameValidate.toLowerCase())) {
            HashMap<String, Object> configData = mConfigurationResponseData.getData().get(nameValidate.toLowerCase());
            Object activeObj = Objects.requireNonNull(configData).get("active");
            if (activeObj instanceof Boolean) {
                return (Boolean) activeObj;
            }
        }
        return false;
    }

    /**
     * Uses the same lower-cased lookup as the method above, but returns the entry's "image" value
     * when it is a String, and "" otherwise.
     */
    public String getConfigurationImageForName(String nameValidate) {
        if (mConfigurationResponseData != null && mConfigurationResponseData.getData().containsKey(nameValidate.toLowerCase())) {
            HashMap<String, Object> promosData = mConfigurationResponseData.getData().get(nameValidate.toLowerCase());

            Object imageObj = Objects.requireNonNull(promosData).get("image");
            if (imageObj instanceof String) {
                return (String) imageObj;
            }
        }
        return "";
    }

    /**
     * Returns true when any String in the entry's "cinemas" list contains cinemaName, ignoring
     * case. For example, a list holding "Central Plaza" with cinemaName "plaza" gives true. An
     * empty cinemaName always gives false, and non-String items are skipped.
     */
    public boolean getConfigurationDataForCinemaV2(String nameValidate, String cinemaName) {

        if (mConfigurationResponseData != null   && mConfigurationResponseData.getData().containsKey(nameValidate.toLowerCase())) {
            HashMap<String, Object> configData = mConfigurationResponseData.getData().get(nameValidate.toLowerCase());

            Object activeObj = Objects.requireNonNull(configData).get("cinemas");
            if (activeObj instanceof List<?>) {
                List<?> cinemas = (List<?>) activeObj;
                for (Object cinemaObj : cinemas) {
                    if (cinemaObj instanceof String) {
                        String cinema = (String) cinemaObj;
                        if (!cinemaName.isEmpty() && cinema.toLowerCase().contains(cinemaName.toLowerCase())) {
                            return true;
                        }

                    }
                }
            }
        }
        return false;
    }
    /**
     * This method and the next two read the Boolean "active" flag under a fixed key ("payu",
     * "agora" and "wallets"), returning false when the key is missing or the value is not a
     * Boolean.
     */
    public boolean getConfigurationDataForPayu() {
        if (mConfigurationResponseData != null && mConfigurationResponseData.getData().containsKey("payu")) {
            HashMap<String, Object> configData = mConfigurationResponseData.getData().get("payu");
            Object activeObj = Objects.requireNonNull(configData).get("active");
            if (activeObj instanceof Boolean) {
                return (Boolean) activeObj;
            }
        }
        return false;
    }
    public boolean getConfigurationDataForAgora() {
        if (mConfigurationResponseData != null && mConfigurationResponseData.getData().containsKey("agora")) {
            HashMap<String, Object> agoraData = mConfigurationResponseData.getData().get("agora");
            Object activeObj = Objects.requireNonNull(agoraData).get("active");
            if (activeObj instanceof Boolean) {
                return (Boolean) activeObj;
            }
        }
        return false;
    }
    public boolean getConfigurationDataForYape() {
        if (mConfigurationResponseData != null && mConfigurationResponseData.getData().containsKey("wallets")) {
            HashMap<String, Object> configData = mConfigurationResponseData.getData().get("wallets");
            Object activeObj = Objects.requireNonNull(configData).get("active");
            if (activeObj instanceof Boolean) {
                return (Boolean) activeObj;
            }
        }
        return false;
    }
    /**
     * Each entry whose value is a list becomes one inner list holding that list's String items.
     * Other values and non-String items are skipped. For example, {"a": ["x", "y"], "b": 5} gives
     * [["x", "y"]]. A missing key or a missing configuration gives an empty list.
     */
    public ArrayList<ArrayList<String>> getConfigurationDataForPromoTicketsCombinations() {
        if (mConfigurationResponseData != null && mConfigurationResponseData.getData().containsKey("promos_combinaciones")) {
            Map<String, Object> isPromosData = (Map<String, Object>) mConfigurationResponseData.getData().get("promos_combinaciones");
            if (isPromosData != null) {
                // Array principal
                ArrayList<ArrayList<String>> combinacionesPromos = new ArrayList<>();
                for (Map.Entry<String, Object> entry : isPromosData.entrySet()) {
                    Object anidado = entry.getValue();
                    if (anidado instanceof List<?>) {
                        List<?> valorAnidado = (List<?>) anidado;
                        ArrayList<String> combinacion = new ArrayList<>();
                        for (Object ticket : valorAnidado) {
                            if (ticket instanceof String) {
                                combinacion.add((String) ticket);
                            }
                        }
                        combinacionesPromos.add(combinacion); // Agregamos el ArrayList<String> al ArrayList principal
                    }
                }

                return combinacionesPromos;
            }
        }
        return  new ArrayList<>();
    }
    /**
     * Delegates to EventStatusProcessor only when configuration is present, and gives false
     * otherwise.
     */
    public boolean getConfigurationDataForEventActive() {
        if (mConfigurationResponseData != null ) {
            return   EventStatusProcessor.processEventActive(mConfigurationResponseData);
        }
        return false;
    }
    /**
     * Returns an empty list unless the configuration has an "events" entry, in which case the
     * points come from LocationPointsProcessor.
     */
    public List<LatLng> getConfigurationDataForCoordinatesEvents() {
        if (mConfigurationResponseData != null &&  mConfigurationResponseData.getData().containsKey("events")) {
           return LocationPointsProcessor.processLocationPoints(mConfigurationResponseData);
        }
        return new ArrayList<>();
    }
    public boolean isFirstTimeShowNps() {
        return isFirstTimeShowNps;
    }

    public void setFirstTimeShowNps(boolean firstTimeShowNps) {
        isFirstTimeShowNps = firstTimeShowNps;
    }

    public ArrayList<Integer> getRemoveTicketsIds() {
        return removeTicketsIds;
    }

    /**
     * Replaces the id list with one parsed from each ticket's string id, so "12" and "7" become
     * [12, 7]. A non-numeric id throws NumberFormatException and leaves the partly filled new list
     * in the field. A null argument throws after the field has been reset to an empty list.
     */
    public void setRemoveTicketsIds(ArrayList<TicketResponse> ticketsList) {
        removeTicketsIds = new ArrayList<>();
        for (TicketResponse item :ticketsList)
        {
            removeTicketsIds.add( Integer.parseInt(item.getId()));

        }

    }
    /**
     * Sets the merchant id, environment and session id before collecting device data, so the
     * collection runs with those values. Analytics collection and login tracking are then switched
     * on.
     */
    public void initializeJalvafen(String sessionId){
        AnalyticsCollector.setMerchantId(123456);
        AnalyticsCollector.setEnvironment(2);
        AnalyticsCollector.setSessionId(sessionId);
        AnalyticsCollector.collectDeviceDataForSession(this);
        AnalyticsCollector.collectAnalytics(true);
        AnalyticsCollector.trackLoginEvent(true);

    }

    /**
     * Logs only when the collector reports FAILED. Every other status is ignored, and nothing is
     * returned to the caller.
     */
    public void validateConnectJalvafen (){
        DeviceDataCollector.CollectionStatus status = AnalyticsCollector.getCollectionStatus();
        if( status  == DeviceDataCollector.CollectionStatus.FAILED){
            Log.d("BaseApplication", "Error Status: " + status);

        }
    }
}
