package com.torvelor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for showtimes and forms. Showtimes and session dates from the backend are local
 * date-times in ISO form, "yyyy-MM-dd'T'HH:mm:ss" (e.g. "2024-05-10T19:30:00"); anything after
 * the seconds (fraction, offset) is ignored.
 */
public final class DateHelper {

    private static final String SHOWTIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    /** Minimum age for joining the loyalty programme. */
    private static final int MIN_AGE_JOIN_US = 14;

    private DateHelper() {
    }

    /** Same calendar day as now, in the calendar's own time zone. */
    public static boolean isToday(Calendar calendar) {
        // Now is taken in the calendar's zone so both days are compared in one zone. YEAR must
        // match too, since DAY_OF_YEAR repeats every year.
        Calendar now = Calendar.getInstance(calendar.getTimeZone());
        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /** Showtime read as a time of the country's zone (LocaleHelper.getLocalTimeZone()). */
    public static Calendar convertToCalendarTimeZone(String showtime) {
        return parse(showtime, LocaleHelper.getLocalTimeZone());
    }

    /** Showtime read in the process default zone (set to the country's zone at start-up). */
    public static Calendar convertDateTimeToCalendar(String dateTime) {
        return parse(dateTime, TimeZone.getDefault());
    }

    /** Today as "EEE dd MMM yyyy" in the default locale, e.g. "Fri 10 May 2024". */
    public static String getToday() {
        // No locale or zone is given, so names follow the device language and the date follows the
        // default zone.
        return new SimpleDateFormat("EEE dd MMM yyyy").format(new Date());
    }

    /** True when the date falls today or on a later day (past days are false). */
    public static boolean isDateAfter(Calendar date) {
        // Midnight starting today in the date's zone. A time earlier today still counts as not
        // past.
        Calendar startOfToday = Calendar.getInstance(date.getTimeZone());
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        return !date.before(startOfToday);
    }

    /** True while now is still before the given moment (e.g. a show that has not started). */
    public static boolean isDateBefore(Calendar date) {
        // Equal moments give false.
        return Calendar.getInstance().before(date);
    }

    /** True when the birth date is at least MIN_AGE_JOIN_US years before now. */
    public static boolean isMinDateForJoinUs(Calendar birthDate) {
        Calendar limit = Calendar.getInstance();
        // On 2024-05-10 the limit is 2010-05-10, so someone born that very day qualifies.
        limit.add(Calendar.YEAR, -MIN_AGE_JOIN_US);
        return !birthDate.after(limit);
    }

    private static Calendar parse(String dateTime, TimeZone zone) {
        // A new formatter on each call, because SimpleDateFormat must not be shared between
        // threads. Parsing stops after the seconds, which is why trailing fractions or offsets are
        // ignored.
        SimpleDateFormat format = new SimpleDateFormat(SHOWTIME_PATTERN, Locale.US);
        format.setTimeZone(zone);
        Calendar calendar = Calendar.getInstance(zone);
        try {
            calendar.setTime(format.parse(dateTime));
        } catch (ParseException e) {
            // Malformed text throws instead of giving null, so callers never get a half-read date.
            throw new IllegalArgumentException("Fecha no válida: " + dateTime, e);
        }
        return calendar;
    }
}
