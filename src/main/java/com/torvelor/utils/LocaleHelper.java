package com.torvelor.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time zone, locale and date formats of the flavour's country (Peru or Chile). Every format is
 * a new instance (SimpleDateFormat is not thread-safe) set to the country's time zone.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static TimeZone getLocalTimeZone() {
        // Any flavour other than Peru gets Chile's zone. getLocale makes the same test, so zone
        // and locale always belong to the same country.
        return TimeZone.getTimeZone(BuildHelper.isFlavorPeru() ? "America/Lima" : "America/Santiago");
    }

    private static Locale getLocale() {
        return new Locale("es", BuildHelper.isFlavorPeru() ? "PE" : "CL");
    }

    /** Order confirmation date, e.g. "10/05/2024". */
    public static DateFormat getOrderDateFormat() {
        // Same pattern as the analytics ticket date, but kept separate so each can change on its
        // own.
        return localFormat("dd/MM/yyyy");
    }

    /** Order confirmation time, e.g. "07:30 p. m.". */
    public static DateFormat getOrderTimeFormat() {
        return localFormat("hh:mm a");
    }

    /** Date and time in the share text, e.g. "10/05/2024 07:30 p. m.". */
    public static DateFormat getOrderDateTimeFormat() {
        return localFormat("dd/MM/yyyy hh:mm a");
    }

    /** Showtime in the analytics "Selección de funciones" action, e.g. "10/05/2024 19:30". */
    public static DateFormat getFireBaseScheduleFormat() {
        // HH is the 24-hour clock, unlike hh with the a marker in the order formats, so this gives
        // "19:30" where those give "07:30 p. m.".
        return localFormat("dd/MM/yyyy HH:mm");
    }

    /** Show date in the analytics item parameter "fecha_funcion", e.g. "10/05/2024". */
    public static DateFormat getFirebaseTicketScheduleFormat() {
        return localFormat("dd/MM/yyyy");
    }

    private static DateFormat localFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, getLocale());
        // Without the country zone, times would be shown in the device's zone, which differs for
        // users abroad.
        format.setTimeZone(getLocalTimeZone());
        return format;
    }
}
