package com.torvelor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Texts of amounts, run times and dates as the screens show them. Amounts come in cents (or in
 * soles for upsell prices) and are shown with two decimals, e.g. 2250 gives "22.50".
 */
public final class FormatsHelper {

    private FormatsHelper() {
    }

    public static String getSolesFromCents(int cents) {
        // Locale.US keeps a dot as decimal separator whatever the device language. Dividing by
        // 100.0 keeps the cents, e.g. 5 gives "0.05".
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    public static String getSolesFromPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    /** E.g. 128 gives "128 min". */
    public static String getRunTimeFromMinutes(int minutes) {
        return minutes + " min";
    }

    /** E.g. 128 gives "2h 08min". */
    public static String getRunTimeFromMinutesFormatted(int minutes) {
        // %02d pads the minutes, e.g. 65 gives "1h 05min", and 45 gives "0h 45min".
        return String.format(Locale.US, "%dh %02dmin", minutes / 60, minutes % 60);
    }

    /** A date of birth "1990-05-14T00:00:00" (UTC) as "14/05/1990"; "" when it can't be read. */
    public static String getDateShortUTC(String date) {
        if (date == null) {
            return "";
        }
        // Only the leading yyyy-MM-dd is parsed and the time part is ignored. Both sides use UTC,
        // so the day never shifts.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat out = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return out.format(in.parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * A purchase date, "/Date(1700000000000-0500)/" or plain milliseconds, as "21 de noviembre de
     * 2025" in the country's time zone.
     */
    public static String getDateLong(String date) {
        if (date == null) {
            return "";
        }
        // Keeps the digits between "(" and the first sign or ")". "/Date(1700000000000-0500)/"
        // gives "1700000000000", and the offset is dropped because the output zone is the
        // country's.
        String millis = date.contains("(") ? date.substring(date.indexOf('(') + 1).split("[-+)]")[0] : date;
        // Spanish month names in the Peru or Chile form.
        SimpleDateFormat out = new SimpleDateFormat("d 'de' MMMM 'de' yyyy", new Locale("es", BuildHelper.isFlavorPeru() ? "PE" : "CL"));
        out.setTimeZone(LocaleHelper.getLocalTimeZone());
        try {
            return out.format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
