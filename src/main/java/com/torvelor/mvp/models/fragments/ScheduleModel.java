/*
 * Turns the movie's list of cinemas into the choices for the schedule tab's city, cinema and date
 * filters, and into the session groups shown under them. The selected city, cinema, date and
 * formats are set by the caller and kept in fields. Every getter reads them when it is called, so
 * a change of selection only shows after the lists are fetched again. Each list is rebuilt from
 * mMovie on every call, and a missing movie or cinema list gives empty results.
 */
package com.torvelor.mvp.models.fragments;

import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.network.models.CinemaFilterData;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.DateFilterData;
import com.torvelor.network.models.FormatFilterData;
import com.torvelor.network.models.expandable.ExpandableSession;
import com.torvelor.network.models.expandable.ExpandableSessionChild;
import com.torvelor.network.models.movieinfo.ListSessionsCacheInfo;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.utils.DateHelper;
import com.torvelor.utils.SortUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Model of the schedule tab of a movie: the city, cinema and date filters built from the cinemas
 * showing the movie, and the movie's sessions grouped by cinema, then by format and language.
 */
public class ScheduleModel extends BaseFragmentModel {

    /**
     * The only source of data; each filter list and session group is computed from its cinemas.
     */
    private MovieObjectInfo mMovie;
    /**
     * Only entries whose isSelected is true take part in filtering; null turns format filtering
     * off.
     */
    private ArrayList<FormatFilterData> mSelectedFormat;
    /**
     * Null means no cinema filter; otherwise sessions are matched by cinema id, ignoring case.
     */
    private CinemaFilterData mSelectedCinema;
    /**
     * Null means no city filter; when set, it also narrows the cinema filter list.
     */
    private CityFilterData mSelectedCity;
    /**
     * Null means no date filter; otherwise its short date must equal the session's date.
     */
    private DateFilterData mSelectedDate;

    public MovieObjectInfo getmMovie() {
        return mMovie;
    }

    public void setMovie(MovieObjectInfo movie) {
        mMovie = movie;
    }

    public void setSelectedFormat(ArrayList<FormatFilterData> selectedFormat) {
        mSelectedFormat = selectedFormat;
    }

    public CinemaFilterData getSelectedCinema() {
        return mSelectedCinema;
    }

    public void setSelectedCinema(CinemaFilterData selectedCinema) {
        mSelectedCinema = selectedCinema;
    }

    public CityFilterData getSelectedCity() {
        return mSelectedCity;
    }

    public void setSelectedCity(CityFilterData selectedCity) {
        mSelectedCity = selectedCity;
    }

    public DateFilterData getSelectedDate() {
        return mSelectedDate;
    }

    public void setSelectedDate(DateFilterData selectedDate) {
        mSelectedDate = selectedDate;
    }

    /**
     * Gives an empty list when there is no movie or no cinema list, so the loops below run zero
     * times.
     */
    private ArrayList<MoviesCinemaObject> getCinemas() {
        return mMovie != null && mMovie.getCinemas() != null ? mMovie.getCinemas() : new ArrayList<>();
    }

    /**
     * One entry per city, compared ignoring case, in the order the cinemas come.
     */
    public ArrayList<CityFilterData> getCityFilterData() {
        // The check is a linear scan per cinema and keeps the first spelling seen: cinemas in
        // "Lima", "LIMA" and "Cusco" give two entries, "Lima" and "Cusco".
        ArrayList<CityFilterData> cities = new ArrayList<>();
        for (MoviesCinemaObject cinema : getCinemas()) {
            boolean repeated = false;
            for (CityFilterData city : cities) {
                // The OR keeps scanning after a match, but the result is the same: true if any
                // earlier entry matches.
                repeated |= city.getCityName().equalsIgnoreCase(cinema.getCity());
            }
            if (!repeated) {
                cities.add(new CityFilterData(cinema.getCity()));
            }
        }
        return cities;
    }

    /**
     * The cinemas showing the movie, only those of the selected city when one is selected.
     */
    public ArrayList<CinemaFilterData> getCinemaFilterData() {
        // Duplicate cinemas in the source stay duplicated here, since no check is made.
        ArrayList<CinemaFilterData> cinemas = new ArrayList<>();
        for (MoviesCinemaObject cinema : getCinemas()) {
            if (mSelectedCity == null || mSelectedCity.getCityName().equalsIgnoreCase(cinema.getCity())) {
                cinemas.add(new CinemaFilterData(cinema.getName(), cinema.getId()));
            }
        }
        return cinemas;
    }

    /**
     * One entry per show day still to come (as DateHelper.isDateAfter judges the session dates),
     * sorted by date.
     */
    public ArrayList<DateFilterData> getDateFilterData() {
        // Dates are de-duplicated across all cinemas by their short form, so two cinemas showing
        // on the same day give one entry.
        ArrayList<DateFilterData> dates = new ArrayList<>();
        for (MoviesCinemaObject cinema : getCinemas()) {
            for (String date : cinema.getDates()) {
                boolean repeated = false;
                for (DateFilterData item : dates) {
                    repeated |= item.getDate().equalsIgnoreCase(cinema.getDateShort(date));
                }
                // A short date already listed is skipped before the date is checked; a new one is
                // added only if DateHelper judges its full date to be after now.
                if (!repeated && DateHelper.isDateAfter(DateHelper.convertDateTimeToCalendar(date))) {
                    dates.add(new DateFilterData(cinema.getDateShort(date), cinema.getDateInfo(date)));
                }
            }
        }
        // Sorting happens after collection, so the result is in date order whatever order the
        // cinemas list their dates in.
        SortUtils.sortSessionsByDate(dates);
        return dates;
    }

    /**
     * One group per cinema that has sessions passing the selected city, cinema, date and formats
     * (every selected format must be among the session's formats); in each group one row per
     * formats-and-languages label.
     */
    public ArrayList<ExpandableSession> getExpandableSessions() {
        ArrayList<ExpandableSession> groups = new ArrayList<>();
        for (MoviesCinemaObject cinema : getCinemas()) {
            // The city and cinema filters are checked first, so cinemas they exclude never have
            // their sessions scanned.
            if (mSelectedCity != null && !mSelectedCity.getCityName().equalsIgnoreCase(cinema.getCity())) {
                continue;
            }
            if (mSelectedCinema != null && !mSelectedCinema.getCinemaId().equalsIgnoreCase(cinema.getId())) {
                continue;
            }
            // A cinema without a session map cannot produce any rows and is skipped.
            if (cinema.getDateSession() == null) {
                continue;
            }
            // Keyed by the formats-and-languages label. LinkedHashMap keeps rows in the order each
            // label first appears. Sessions labelled A, B, A give two rows: A with two sessions,
            // then B.
            Map<String, ArrayList<SessionDetailInfo>> rows = new LinkedHashMap<>();
            for (ListSessionsCacheInfo day : cinema.getDateSession().values()) {
                for (SessionDetailInfo session : day.getSessions()) {
                    if (isValidSession(session)) {
                        if (!rows.containsKey(session.getFormatsAndLanguages())) {
                            rows.put(session.getFormatsAndLanguages(), new ArrayList<>());
                        }
                        rows.get(session.getFormatsAndLanguages()).add(session);
                    }
                }
            }
            // A cinema whose sessions all fail the filters adds no group, so empty cinemas never
            // appear.
            if (!rows.isEmpty()) {
                ArrayList<ExpandableSessionChild> children = new ArrayList<>();
                for (ArrayList<SessionDetailInfo> row : rows.values()) {
                    children.add(new ExpandableSessionChild(row));
                }
                groups.add(new ExpandableSession(cinema.getName(), children, cinema.getAddress(), cinema.getId()));
            }
        }
        return groups;
    }

    /**
     * Applies the date and format filters; city and cinema are checked per cinema by the caller.
     */
    private boolean isValidSession(SessionDetailInfo session) {
        if (mSelectedDate != null && !mSelectedDate.getDate().equalsIgnoreCase(session.getDate())) {
            return false;
        }
        if (mSelectedFormat != null) {
            for (FormatFilterData format : mSelectedFormat) {
                // Entries that are not selected are ignored. Each selected format must be among
                // the session's formats, so selecting 3D and a second format keeps only sessions
                // listing both.
                if (format.isSelected() && !containsIgnoreCase(session.getFormats(), format.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null list contains nothing, so any selected format rejects a session that has no formats.
     */
    private static boolean containsIgnoreCase(List<String> values, String value) {
        if (values != null) {
            for (String item : values) {
                if (item.equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
