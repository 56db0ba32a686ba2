/*
 * Sends analytics events through the Facebook App Events SDK, creating a new logger bound to the
 * application instance on every call. Movie name, id and gender are kept in static fields that
 * setInfoMovie or fbDetailMovie fill. fbAddToCart and fbPurchase then reuse whatever was stored
 * last. Unless one of those setters has run earlier in the process, the content parameters stay
 * empty strings.
 */
package com.torvelor.utils;

import android.os.Bundle;

import com.torvelor.base.BaseApplication;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventsLoggerHelper {

    /**
     * Process-wide state shared by all callers; each setter overwrites all three values together,
     * so they describe whichever movie was set most recently.
     */
    private static String mGender = "", mIdMovie = "", mNameMovie = "";

    /**
     * Returns a fresh logger each time; no logger instance is cached between events.
     */
    public static AppEventsLogger InitializeEvent() {
        return AppEventsLogger.newLogger(BaseApplication.getInstance());
    }

    public static void fbLogin() {
        InitializeEvent().logEvent("fb_inicio_sesion", new Bundle());
    }

    public static void fbScreenJoinUs() {
        InitializeEvent().logEvent("fb_scrn_form", new Bundle());
    }

    public static void fbScreenMovies() {
        InitializeEvent().logEvent("fb_scrn_peliculas", new Bundle());
    }

    public static void setInfoMovie(String mName, String mId, String mGender) {
        FacebookEventsLoggerHelper.mGender = mGender;
        FacebookEventsLoggerHelper.mIdMovie = mId;
        FacebookEventsLoggerHelper.mNameMovie = mName;
    }

    /**
     * Does the same storing as setInfoMovie before logging, so a later cart or purchase event
     * carries this movie's parameters.
     */
    public static void fbDetailMovie(String mName, String mId, String mGender) {
        FacebookEventsLoggerHelper.mGender = mGender;
        FacebookEventsLoggerHelper.mIdMovie = mId;
        FacebookEventsLoggerHelper.mNameMovie = mName;

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, mNameMovie);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, mIdMovie);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, mGender);

        InitializeEvent().logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, parameters);
    }

    public static void fbAddToCart() {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, mNameMovie);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, mIdMovie);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, mGender);

        InitializeEvent().logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, parameters);
    }

    public static void fbScreenPayment() {

        InitializeEvent().logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, new Bundle());
    }

    /**
     * The int amount becomes a BigDecimal with no fractional part and is logged in PEN; for
     * example, mount 25 logs a purchase of 25 PEN with the stored movie parameters.
     */
    public static void fbPurchase(int mount) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, mNameMovie);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, mIdMovie);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, mGender);

        InitializeEvent().logPurchase(BigDecimal.valueOf(mount), Currency.getInstance("PEN"), parameters);
    }

}
