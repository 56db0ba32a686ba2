package com.torvelor.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import com.torvelor.network.models.DateFilterData;
import com.torvelor.network.models.GenresFilterData;
import com.torvelor.network.models.bookingid.BookingTicket;
import com.torvelor.network.models.expandable.ExpandableSession;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.myprofile.Benefits;
import com.torvelor.network.models.responses.TicketResponse;
import com.torvelor.network.models.tickets.Ticket;
import com.torvelor.network.models.voucher.Voucher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The orders the lists are shown in. The lists with headers (tickets, benefits, vouchers) get the
 * header as first row of its group; the sorts are stable, so rows keep their order otherwise.
 */
public class SortUtils {

    /**
     * Regular tickets, then member-only ones; each group starts with its header
     * (display sequence -999) and follows the display sequence.
     */
    public static void sortTickets(ArrayList<Ticket> tickets) {
        // false sorts before true, so regular tickets come first. Within each group the header's
        // -999 is the lowest sequence and leads.
        Collections.sort(tickets, Comparator
                .comparing((Ticket t) -> t.isAvailableForLoyaltyMembersOnly())
                .thenComparingInt(Ticket::getDisplaySequence));
    }

    /**
     * Other benefits, then candy ones; each group starts with its header (balance type -1).
     */
    public static void sortBenefits(ArrayList<Benefits> benefits) {
        // false sorts before true: non-candy first. Inside each group the header maps to false and
        // leads. Everything else keeps its order, since the sort is stable.
        Collections.sort(benefits, Comparator
                .comparing((Benefits b) -> b.isCandyBenefit())
                .thenComparing(b -> b.getBalanceTypeId() != -1));
    }

    /**
     * Online vouchers, then candy ones; each group starts with its header (type -1).
     */
    public static void sortVouchers(ArrayList<Voucher> vouchers) {
        // Same shape as sortBenefits: candy vouchers last, and the type -1 header first in each
        // group.
        Collections.sort(vouchers, Comparator
                .comparing((Voucher v) -> v.isCandyVoucher())
                .thenComparing(v -> v.getType() != -1));
    }

    /**
     * Seat labels such as "F12": by row letters, then by seat number (F2 before F10).
     */
    public static void sortSeats(ArrayList<String> seats) {
        Collections.sort(seats, SortUtils::compareSeatLabels);
    }

    private static int compareSeatLabels(String a, String b) {
        // Stripping digits leaves the row: "F12" gives "F".
        String rowA = a.replaceAll("\\d", "");
        String rowB = b.replaceAll("\\d", "");
        // Rows compare as case-sensitive strings, so "A" before "AA" before "B".
        if (!rowA.equals(rowB)) return rowA.compareTo(rowB);
        // Numbers compare as ints, so F2 (2) comes before F10 (10), which string order would
        // reverse.
        return Integer.compare(number(a), number(b));
    }

    private static int number(String text) {
        String digits = text.replaceAll("\\D", "");
        // A label without digits counts as seat 0. All digits are joined, so "A1B2" gives 12. More
        // than ten digits make parseInt throw NumberFormatException.
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static void sortResponseTickets(List<TicketResponse> tickets) {
        // Row index first, then column, e.g. (1,5) before (2,0).
        Collections.sort(tickets, Comparator
                .comparingInt(TicketResponse::getSeatRowIndex)
                .thenComparingInt(TicketResponse::getSeatColumnIndex));
    }

    public static void sortBookingTickets(List<BookingTicket> tickets) {
        // Row id and number are joined into a label, e.g. "F" + "12" gives "F12", then compared
        // like seat labels.
        Collections.sort(tickets, (a, b) -> compareSeatLabels(a.getSeatRowId() + a.getSeatNumber(),
                b.getSeatRowId() + b.getSeatNumber()));
    }

    public static void sortSessionsByDate(ArrayList<DateFilterData> dates) {
        // Natural order of the dates. A null date throws NullPointerException.
        Collections.sort(dates, Comparator.comparing(DateFilterData::getDate));
    }

    public static void sortGenreFilterDataAlph(ArrayList<GenresFilterData> genres) {
        // Case is ignored, so "acción" and "Acción" tie. A null name throws.
        Collections.sort(genres, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
    }

    /**
     * Cinemas of a showtime list, by name.
     */
    public static void sortExpandableSessions(ArrayList<ExpandableSession> sessions) {
        Collections.sort(sessions, (a, b) -> a.getTitle().compareToIgnoreCase(b.getTitle()));
    }

    /**
     * Cinemas of a showtime list in the order of the app's cinema list (nearest first once it
     * has been sorted by distance); cinemas missing from it go last.
     */
    public static void sortExpandableSessionsCinema(ArrayList<ExpandableSession> sessions, List<MoviesCinemaObject> cinemas) {
        // The position in this list is the cinema's rank.
        final List<String> ids = new ArrayList<>();
        for (MoviesCinemaObject cinema : cinemas) ids.add(cinema.getId());
        Collections.sort(sessions, Comparator.comparingInt(s -> {
            int index = ids.indexOf(s.getCinemaId());
            // Unknown cinemas get the largest rank and go last. Among them the stable sort keeps
            // the incoming order.
            return index == -1 ? Integer.MAX_VALUE : index;
        }));
    }

    /**
     * Nearest cinema first, ties and cinemas without coordinates by name. Type 1 uses the given
     * location, type 2 the last one the location manager knows (needs the location permission).
     * Without a location the order is by name.
     */
    public static void sortCinemasByDistanceThenAlpha(Context context, LocationManager locationManager,
                                                      Location location, List<MoviesCinemaObject> cinemas, int type) {
        Location origin = location;
        // With type 2, the given location is replaced only when the permission is granted.
        // Otherwise the given one is kept.
        if (type == 2 && locationManager != null
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // GPS when enabled, else network. A null result makes every distance MAX_VALUE, so the
            // order falls back to the name.
            origin = locationManager.getLastKnownLocation(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        }
        final Location from = origin;
        Collections.sort(cinemas, Comparator
                .comparingDouble((MoviesCinemaObject c) -> distance(from, c))
                .thenComparing(c -> c.getName() == null ? "" : c.getName(), String.CASE_INSENSITIVE_ORDER));
    }

    private static double distance(Location from, MoviesCinemaObject cinema) {
        if (from == null || cinema.getLatitude() == null || cinema.getLongitude() == null) {
            // MAX_VALUE puts cinemas without a usable position after every measured one.
            return Double.MAX_VALUE;
        }
        float[] result = new float[1];
        try {
            // Coordinates arrive as text. Text that does not parse counts as no coordinates.
            Location.distanceBetween(from.getLatitude(), from.getLongitude(),
                    Double.parseDouble(cinema.getLatitude()), Double.parseDouble(cinema.getLongitude()), result);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
        // The distance in metres, enough to rank the cinemas.
        return result[0];
    }
}
