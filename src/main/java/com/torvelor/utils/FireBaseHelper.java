/*
 * Builds Bundles of analytics parameters and sends them to Firebase Analytics under the event
 * names "openScreen", "virtualEvent", "ecommerce" and "screen_view", all through logEvent. The
 * first three add a country label chosen from the build flavor, and "openScreen" also adds login
 * status, environment and, when present, the user's loyalty category. Screen class names are
 * turned into readable labels by getParamFromScreenName, and getPreviousSection maps names to a
 * section tag for "screen_view".
 */
package com.torvelor.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.torvelor.base.BaseApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Class helper para enviar evento a Firebase y Analytics
 */

public class FireBaseHelper {

    /**
     * Gets the FirebaseAnalytics instance from the application context on each call; every other
     * send in this class goes through here.
     */
    public static void logEvent(String eventName, Bundle bundle) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.getInstance());
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }


    public static void logOpenScreen(String nameScreen) {

        Bundle bundleFirebase = new Bundle();

        // Unknown names give an empty screen_name; for example, "HomeFragment" gives "Home".
        bundleFirebase.putString("screen_name", getParamFromScreenName(nameScreen));
        // userId is always sent as an empty string.
        bundleFirebase.putString("userId", "");
        bundleFirebase.putString("userLoginStatus", getUserLoginStatus());

        // userCategory is added only when a current user exists, so the key is absent for
        // logged-out users.
        if (BaseApplication.getInstance().getCurrentUser() != null) {
            bundleFirebase.putString("userCategory", BaseApplication.getInstance().getCurrentUser().getLoyaltyCategory());
        }

        bundleFirebase.putString("ambiente", getAmbiente());
        bundleFirebase.putString("pais", getPais());

        FireBaseHelper.logEvent("openScreen", bundleFirebase);
    }

    public static void logVirtualEvent(String eventCategory, String eventAction, String eventLabel, String screen_name) {
        Bundle bundleFirebase = new Bundle();

        // TextUtils.isEmpty treats null as empty, so null or "" action and label are left out of
        // the bundle entirely, while screen_name is put even when null.
        if (!TextUtils.isEmpty(eventAction))
            bundleFirebase.putString("eventAction", eventAction);

        if (!TextUtils.isEmpty(eventLabel)) {
            bundleFirebase.putString("eventLabel", eventLabel);
        }

        bundleFirebase.putString("screen_name", screen_name);
        bundleFirebase.putString("pais", getPais());

        FireBaseHelper.logEvent("virtualEvent", bundleFirebase);
    }

    /**
     * Adds "pais" to the caller's own bundle before sending, so the passed bundle must be non-null
     * and is changed by this call.
     */
    public static void logEcommerceEvent(Bundle bundle) {
        bundle.putString("pais", getPais());
        FireBaseHelper.logEvent("ecommerce", bundle);
    }

    public static String getUserLoginStatus() {
        // Login state comes from AccountManagerUtility using the application context, not from
        // getCurrentUser.
        return AccountManagerUtility.userAlreadyLogged(BaseApplication.getInstance()) ? "Inició sesión" : "No inició sesión";
    }

    public static String getAmbiente() {
        // return "Prueba" or "Producción"
        return BuildHelper.isBuildTypeDev() ? "Prueba" : "Producción";
    }

    private static String getPais() {
        // return "Perú" or "Chile"
        return BuildHelper.isFlavorPeru() ? "Perú" : "Chile";
    }

    /**
     * Matching is exact and case-sensitive; a null name makes the String switch throw
     * NullPointerException.
     */
    private static String getParamFromScreenName(String name) {
        String paramScreenView;

        switch (name) {
            case "Cartelera":
                paramScreenView = "Películas | Cartelera";
                break;

            case "HomeFragment":
                paramScreenView = "Home";
                break;

            case "MoreFragment":
                paramScreenView = "Más";
                break;

            case "MyProfileFragment":
                paramScreenView = "Mi Perfil | Home";
                break;

            case "MyProfileInfoFragment":
                paramScreenView = "Mi Perfil | Datos Socio Torvelor";
                break;

            case "MyShoppingsFragment":
                paramScreenView = "Mi Perfil | Mis compras";
                break;

            case "ProfilePurchaseDetail":
                paramScreenView = "Mi Perfil | Mis compras | Detalle";
                break;

            case "CandyStoreFragment":
                paramScreenView = "Compra | Dulcería";
                break;

            case "ConcessionsLandingFragment":
                paramScreenView = "Dulceria | Landing";
                break;

            case "ConcessionsCatalogFragment":
                paramScreenView = "Dulceria | Selecciona productos";
                break;

            case "ConcessionsPaymentFragment":
                paramScreenView = "Dulceria | Formas de pago";
                break;

            case "OrderConfirmationActivityDulceria":
                paramScreenView = "Dulceria | Pago satisfactorio";
                break;

            case "OrderConfirmationActivityDulceriaCanje":
                paramScreenView = "Dulceria | Canje satisfactorio";
                break;

            case "DataValidationFragment":
                paramScreenView = "Login | Activa tu cuenta";
                break;

            case "JoinUsFragment":
                paramScreenView = "Login | Únete";
                break;

            case "LoginFragment":
                paramScreenView = "Login | Inicia sesión";
                break;

            case "MovieTheaterListFragment":
                paramScreenView = "Cines | Lista de Cines";
                break;

            case "PromotionsActivity":
                paramScreenView = "Promociones";
                break;

            case "Próximamente":
                paramScreenView = "Películas | Próximos Estrenos";
                break;

            case "Eventos":
                paramScreenView = "Películas | Eventos";
                break;

            case "OrderConfirmationActivity":
                paramScreenView = "Compra | Pago satisfactorio";
                break;

            case "OrderConfirmationActivityCanje":
                paramScreenView = "Compra | Canje satisfactorio";
                break;

            case "CartDetailDialog":
                paramScreenView = "Compra | Resumen de compra";
                break;

            case "PaymentFragment":
                paramScreenView = "Compra | Formas de pago";
                break;

            case "SeatSelectionFragment":
                paramScreenView = "Compra | Selecciona butacas";
                break;

            case "TicketsFragment":
                paramScreenView = "Compra | Compra entradas";
                break;

            // Any name not listed falls through to an empty label rather than the raw name.
            default:
                paramScreenView = "";
        }
        return paramScreenView;
    }


    /**
     * Every parameter except seccion_previa is fixed, so name only affects that one value; unlike
     * the other events, no country is added here.
     */
    public static void loadingScreen(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_class", "login-inicio");
        bundle.putString("screen_name", "inicio");
        bundle.putString("tipo_pantalla", "screen ");
        bundle.putString("categoria_pantalla", "happy-path");
        bundle.putString("eventCategory", "");
        bundle.putString("eventAction", "");
        bundle.putString("eventLabel", "");
        bundle.putString("seccion_origen", "inicio");
        bundle.putString("tipo_de_proceso", "login");
        bundle.putString("paso", "login-inicio");
        bundle.putString("seccion_previa", getPreviousSection(name));
        logEvent("screen_view", bundle);
    }

    /**
     * Several names share one section; for example, "CandyStoreFragment" returns "pelicula",
     * "DashboardActivity" returns "dulceria" and anything unmatched returns "". A null name throws
     * NullPointerException from the switch.
     */
    public static String getPreviousSection(String name) {
        switch (name) {
            case "ConcessionsLandingFragment":
            case "ConcessionsCatalogFragment":
            case "OrderConfirmationActivityDulceria":
            case "ConcessionsBuyProcessActivity":
            case "DashboardActivity":
                return "dulceria";
            case "BuyProcessActivity":
            case "OrderConfirmationActivityPelicula":
            case "CandyStoreFragment":
                return "pelicula";
            default:
                return "";
        }
    }
}
