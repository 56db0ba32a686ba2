/*
 * Holds a loaded movie list and the user's current filter choices, builds the option lists a
 * filter screen offers, and returns the movies that pass the active filters. The full list is
 * split on demand into three cached groups: regular billboard movies, festival or event movies,
 * and coming-soon or pre-sale movies. A tab tag picks which group feeds the genre, format,
 * language, censure and date options. Filtering first runs filterList to record which of six
 * filter kinds are active, then drops every movie that fails any active kind, so active kinds
 * combine as AND. getCityFilterData and hasEventMovies read mMovies with no null check, so
 * setMovies must run before them.
 */
package com.torvelor.mvp.models.fragments;

import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.network.models.CensureFilterData;
import com.torvelor.network.models.CityFilterData;
import com.torvelor.network.models.DateFilterData;
import com.torvelor.network.models.FormatFilterData;
import com.torvelor.network.models.GenresFilterData;
import com.torvelor.network.models.LanguageFilterData;
import com.torvelor.network.models.MoreFilterData;
import com.torvelor.network.models.TypeFilterData;
import com.torvelor.network.models.movieinfo.CinemaInfoRes;
import com.torvelor.network.models.movieinfo.ListMovieCacheInfo;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.utils.DateHelper;
import com.torvelor.utils.SortUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;

public class MoviesListModel extends BaseFragmentModel {

    private ListMovieCacheInfo mMovies;
    private ArrayList<CinemaInfoRes> mCinemas;
    private CityFilterData mSelectedCity;
    private DateFilterData mSelectedDate;
    private ArrayList<LanguageFilterData> mSelectedLanguage;
    private CensureFilterData mSelectedCensure;
    private ArrayList<GenresFilterData> mSelectedGenres;
    private ArrayList<FormatFilterData> mSelectedFormat;
    /**
     * Rebuilt by filterList on each filtering pass, with one entry per filter kind holding a
     * numeric code and whether that kind is active.
     */
    private ArrayList<TypeFilterData> mTypeFilterData;
    /**
     * Only stored and returned here; nothing in this class reads the sessions map.
     */
    private Map<String, SessionDetailInfo> mSessions;
    /**
     * Starts empty and is written only by hasEventMovies, which keeps the first non-empty festival
     * name it finds; neither reset method clears it.
     */
    private String mFestivalName = "";
    /**
     * Cache for getDateFilterData; once built it is returned for every tab tag until
     * resetFilterData sets it back to null.
     */
    private ArrayList<DateFilterData> dateFilterDate;

    public Map<String, SessionDetailInfo> getSessions() {
        return mSessions;
    }

    public void setSessions(Map<String, SessionDetailInfo> mSessions) {
        this.mSessions = mSessions;
    }

    public void setMovies(ListMovieCacheInfo movies){
        mMovies = movies;
    }

    public ArrayList<CinemaInfoRes> getCinemas() {
        return mCinemas;
    }

    public void setCinemas(ArrayList<CinemaInfoRes> cinemas) {
        this.mCinemas = cinemas;
    }

    public void setSelectedCity(CityFilterData cityFilterData){
        mSelectedCity = cityFilterData;
    }

    public CityFilterData getSelectedCity(){
        return this.mSelectedCity;
    }

    public void setSelectedDate(DateFilterData dateFilterData) {
        this.mSelectedDate = dateFilterData;
    }

    public DateFilterData getSelectedDate() {
        return this.mSelectedDate;
    }

    public void setSelectedLanguage(ArrayList<LanguageFilterData> selectedLanguage) {
        this.mSelectedLanguage = selectedLanguage;
    }

    public CensureFilterData getSelectedCensure() {
        return this.mSelectedCensure;
    }

    public void setSelectedCensure(CensureFilterData selectedCensure) {
        this.mSelectedCensure = selectedCensure;
    }

    public void setSelectedGenres(ArrayList<GenresFilterData> selectedGenres){
        this.mSelectedGenres = selectedGenres;
    }

    public void setSelectedFormat(ArrayList<FormatFilterData> selectedFormat){
        mSelectedFormat = selectedFormat;
    }

    /**
     * Collects each distinct city across all movies' cinemas, compared case-insensitively, so
     * "abc" and "ABC" give one entry in the first spelling seen. It reads the whole movie list,
     * not a tab's group, and is not sorted.
     */
    public ArrayList<CityFilterData> getCityFilterData(){
        ArrayList<CityFilterData> arrayList = new ArrayList<>();
        ArrayList<MovieObjectInfo> movieObjectInfos = mMovies.getMovies();
        for (MovieObjectInfo movieObjectInfo: movieObjectInfos ) {
            for (MoviesCinemaObject cinemaObject: movieObjectInfo.getCinemas()) {
                if (!isRepeatedCity(arrayList, cinemaObject.getCity())){
                    arrayList.add(new CityFilterData(cinemaObject.getCity()));
                }
            }
        }
        return arrayList;
    }

    public ArrayList<DateFilterData> getDateFilterData(String tabTag){
                // The list is built only on the first call, and later calls go straight to the
                // return, so the first call's tabTag decides the dates offered until
                // resetFilterData clears the cache.
                if(dateFilterDate == null){
                    dateFilterDate = new ArrayList<>();
                    if(getCurrentMovies(tabTag) != null) {
                        for (MovieObjectInfo movieObjectInfo : getCurrentMovies(tabTag)) {
                            for (MoviesCinemaObject cinemaObject : movieObjectInfo.getCinemas()) {
                                for (String datesM : cinemaObject.getDates()) {
                                    // Deduplicates on the short date form, so showtimes on the
                                    // same day at different cinemas yield a single option.
                                    if (!isRepeatedDate(dateFilterDate, cinemaObject.getDateShort(datesM))) {
                                        // Only dates for which DateHelper.isDateAfter holds on the
                                        // parsed value are offered. Each option keeps both the
                                        // short form, used later for matching, and the fuller date
                                        // info.
                                        if (DateHelper.isDateAfter(DateHelper.convertDateTimeToCalendar(datesM))) {
                                            dateFilterDate.add(new DateFilterData(cinemaObject.getDateShort(datesM),
                                                    cinemaObject.getDateInfo(datesM)));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Sorting happens once, at build time, so the cached list keeps the order
                    // SortUtils.sortSessionsByDate produced.
                    SortUtils.sortSessionsByDate(dateFilterDate);
                }
        return dateFilterDate;
    }

    public ArrayList<GenresFilterData> getGenresFilterData(String tabTag){
        ArrayList<GenresFilterData> arrayList = new ArrayList<>();
        if(getCurrentMovies(tabTag) != null) {
            for (MovieObjectInfo movieObjectInfo: getCurrentMovies(tabTag)) {
                // Each movie adds its single genre. Case-insensitive dedup keeps the first
                // spelling, and the list is then sorted alphabetically by SortUtils.
                if(!isRepeatedGenre(arrayList, movieObjectInfo.getGenre())){
                    arrayList.add(new GenresFilterData(movieObjectInfo.getGenre()));
                }
            }
        }

        SortUtils.sortGenreFilterDataAlph(arrayList);
        return arrayList;
    }

    public ArrayList<CensureFilterData> getCensureFilterData(String tabTag){
        ArrayList<CensureFilterData> arrayList = new ArrayList<>();
        if(getCurrentMovies(tabTag) != null) {
            for (MovieObjectInfo movieObjectInfo: getCurrentMovies(tabTag)) {

                // Options are each movie's distinct rating description in the order first met,
                // with no sorting, unlike genres.
                if(!isRepeatedCensure(arrayList, movieObjectInfo.getRatingDescription())){
                    arrayList.add(new CensureFilterData(movieObjectInfo.getRatingDescription()));
                }
            }
        }

        return arrayList;
    }

    public ArrayList<FormatFilterData> getFormatFilterData(String tabTag){
        ArrayList<FormatFilterData> arrayList = new ArrayList<>();
        if(getCurrentMovies(tabTag) != null) {
            for (MovieObjectInfo movieObjectInfo: getCurrentMovies(tabTag)) {
                // Movies with no format list are skipped. Every format of every other movie is
                // offered once, keeping the first spelling, in encounter order.
                if(movieObjectInfo.getFormats() != null) {
                    for (String mForm : movieObjectInfo.getFormats()) {
                        if (!isRepeatedFormat(arrayList, mForm)) {
                            arrayList.add(new FormatFilterData(mForm));
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    public ArrayList<LanguageFilterData> getLanguagesFilterData(String tabTag){
        ArrayList<LanguageFilterData> arrayList = new ArrayList<>();
        if(getCurrentMovies(tabTag) != null) {
            for (MovieObjectInfo movieObjectInfo : getCurrentMovies(tabTag)) {
                // Same shape as the format options: null language lists are skipped and each
                // distinct language is offered once, in encounter order.
                if (movieObjectInfo.getLanguages() != null) {
                    for (String languages : movieObjectInfo.getLanguages()) {
                        if (!isRepeatedLanguages(arrayList, languages)) {
                            arrayList.add(new LanguageFilterData(languages));
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Fixed labels for the four secondary filter categories, in display order; these are the same
     * four categories clearFilterData resets.
     */
    public ArrayList<MoreFilterData> getMoreFilterData(){
        ArrayList<MoreFilterData> arrayList = new ArrayList<>();
        arrayList.add(new MoreFilterData("Género"));
        arrayList.add(new MoreFilterData("Idioma"));
        arrayList.add(new MoreFilterData("Formato"));
        arrayList.add(new MoreFilterData("Censura"));
        return arrayList;
    }

    /**
     * This and the isRepeated methods below do a linear, case-insensitive scan. Building a list of
     * n distinct options therefore costs about n squared comparisons.
     */
    public boolean isRepeatedDate(ArrayList<DateFilterData> array, String value){
        for (DateFilterData item : array) {
            if(item.getDate().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    public boolean isRepeatedCity(ArrayList<CityFilterData> array, String value){
        for (CityFilterData item : array) {
            if(item.getCityName().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    public boolean isRepeatedGenre(ArrayList<GenresFilterData> array, String value){
        for (GenresFilterData item : array) {
            if(item.getName().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    public boolean isRepeatedCensure(ArrayList<CensureFilterData> array, String value){
        for (CensureFilterData item : array) {
            if(item.getName().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    public boolean isRepeatedFormat(ArrayList<FormatFilterData> array, String value){
        for (FormatFilterData item : array) {
            if(item.getName().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    public boolean isRepeatedLanguages(ArrayList<LanguageFilterData> array, String value){
        for (LanguageFilterData item : array) {
            if(item.getName().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    /**
     * True only when no filter is active. List filters count only when at least one entry is
     * marked selected, so a non-empty list with nothing ticked still reads as no filter. City,
     * date and censure count as soon as they are non-null.
     */
    public boolean hasNoFilterApplied(){
        return !(mSelectedDate != null || mSelectedCity != null || hasSelectedGenres()
                || hasSelectedFormat() || mSelectedCensure != null || hasSelectedLanguage());
    }

    public ListMovieCacheInfo getMovies(){
        return mMovies;
    }

    private ArrayList<MovieObjectInfo> moviesForEvent;
    private ArrayList<MovieObjectInfo> newReleases;
    private ArrayList<MovieObjectInfo> regularMovies;


    /**
     * Rebuilds the six kinds in a fixed order (city, date, genre, censure, format, language), each
     * tagged with the code getFilteredMovies switches on. A kind added here needs a matching case
     * there, or the selected entry reaches the default and throws IllegalStateException.
     */
    public void filterList(){
        mTypeFilterData = new ArrayList<>();
        mTypeFilterData.add(new TypeFilterData(1, mSelectedCity != null)); //City
        mTypeFilterData.add(new TypeFilterData(3, mSelectedDate != null)); //Date
        mTypeFilterData.add(new TypeFilterData(4, hasSelectedGenres())); //Genre
        mTypeFilterData.add(new TypeFilterData(11, mSelectedCensure != null)); //Censure
        mTypeFilterData.add(new TypeFilterData(10, hasSelectedFormat())); //Formats
        mTypeFilterData.add(new TypeFilterData(9, hasSelectedLanguage())); //languages
    }

    private ArrayList<MovieObjectInfo> getFilteredMovies(ArrayList<MovieObjectInfo> movieObjectInfoArrayList){
        filterList();
        ArrayList<MovieObjectInfo> exclude = new ArrayList<>();
        // The language test here checks only for a non-null list, so a language list with nothing
        // ticked still enters the block. If no other filter is active, no kind is active, exclude
        // stays empty, and a fresh copy of the input comes back instead of the input itself.
        if(mSelectedDate != null ||
                mSelectedCity != null ||
                hasSelectedGenres() ||
                hasSelectedFormat() ||
                mSelectedLanguage != null ||
                mSelectedCensure != null){

            // Each movie is checked against every active kind, and any failing kind adds it to
            // exclude. A movie failing two kinds is added twice, which does not change the result.
            for (MovieObjectInfo movieObjectInfo : movieObjectInfoArrayList) {
                for (TypeFilterData data : mTypeFilterData) {
                    if(data.isSelected()) {
                        switch (data.getName()) {
                            case 1: //City
                                if (!isValidCity(movieObjectInfo)) {
                                    exclude.add(movieObjectInfo);
                                }
                                break;
                            case 3: //Date
                                // With a city also chosen, the date must be offered by a cinema in
                                // that city. For example, a movie showing the date only in another
                                // city, while playing other dates in the chosen city, passes the
                                // city case but fails here.
                                if (!(mSelectedCity != null ? isValidCityAndDate(movieObjectInfo) : isValidDate(movieObjectInfo))) {
                                    exclude.add(movieObjectInfo);
                                }
                                break;
                            case 4: //Genre
                                if (!isValidGenre(movieObjectInfo)) {
                                    exclude.add(movieObjectInfo);
                                }
                                break;
                            case 11: //Censure
                                if (!isValidCensure(movieObjectInfo)) {
                                    exclude.add(movieObjectInfo);
                                }
                                break;
                            case 10: //Formats
                                if (!isValidFormat(movieObjectInfo)) {
                                    exclude.add(movieObjectInfo);
                                }
                                break;
                            case 9: //languages
                                if (!isValidLanguage(movieObjectInfo)) {
                                    exclude.add(movieObjectInfo);
                                }
                                break;
                            default:
                                throw new IllegalStateException("Unexpected value: " + data.getName());
                        }
                    }
                }

            }

            // Excluded movies are removed by case-insensitive id match, so all entries sharing an
            // id go together. The result is a new ArrayList in input order.
            return movieObjectInfoArrayList.stream().filter(movie -> exclude.stream()
                    .noneMatch(others -> movie.getId().equalsIgnoreCase(others.getId())))
                    .collect(Collectors.toCollection(ArrayList::new));
        }
        // With no filter active the cached group list itself is returned, not a copy, so a caller
        // changing it also changes the cache.
        return movieObjectInfoArrayList;
    }

    /**
     * True when the list holds at least one entry marked selected; a null or empty list gives
     * false. The format and language checks below follow the same rule.
     */
    public boolean hasSelectedGenres(){

        if(mSelectedGenres != null && !mSelectedGenres.isEmpty()){
            for (GenresFilterData genresFilterData: mSelectedGenres) {
                if (genresFilterData.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasSelectedFormat(){
        if(mSelectedFormat != null && !mSelectedFormat.isEmpty()){
            for (FormatFilterData formatFilterData: mSelectedFormat) {
                if (formatFilterData.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasSelectedLanguage(){
        if(mSelectedLanguage != null && !mSelectedLanguage.isEmpty()){
            for (LanguageFilterData languageFilterData: mSelectedLanguage){
                if(languageFilterData.isSelected()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires every ticked language to appear in the movie's list. selectedLangs counts ticked
     * entries and matches counts equal names, so ticking Spanish and English for a Spanish-only
     * movie gives 1 against 2 and fails. Each equal entry in the movie's list adds one. Called
     * only when hasSelectedLanguage is true, so mSelectedLanguage is non-null there.
     */
    public boolean isValidLanguage(MovieObjectInfo movie){
        int matches = 0;
        int selectedLangs = 0;

        for (LanguageFilterData mLangs: mSelectedLanguage) {
            if(mLangs.isSelected()){
                selectedLangs++;
                if (movie.getLanguages() != null) {
                    for (String mMovieLangs: movie.getLanguages()) {
                        if(mLangs.getName().equalsIgnoreCase(mMovieLangs)){
                            matches++;
                        }
                    }
                }
            }
        }
        return matches == selectedLangs;
    }

    /**
     * True only if a single cinema both lies in the selected city, ignoring case, and has a
     * non-empty date whose short form equals the selected date. It runs only when both city and
     * date are chosen.
     */
    public boolean isValidCityAndDate(MovieObjectInfo movieObjectInfo){
        for (MoviesCinemaObject cinemaObject: movieObjectInfo.getCinemas()) {
            if(mSelectedCity.getCityName().equalsIgnoreCase(cinemaObject.getCity())){
                for (String currentDate: cinemaObject.getDates()) {
                    if (mSelectedDate.getDate().equalsIgnoreCase(cinemaObject.getDateShort(currentDate))) {
                        if(currentDate != null && !currentDate.isEmpty()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike the option builders, city matching here uses List.contains, so it is case-sensitive:
     * a cinema city differing only in case from the selected name does not match.
     */
    public boolean isValidCity(MovieObjectInfo movieObjectInfo){
        ArrayList<String> cities = new ArrayList<>();
        for (MoviesCinemaObject city:  movieObjectInfo.getCinemas()) {
            if(!cities.contains(city.getCity())){
                cities.add(city.getCity());
            }
        }
        return cities.contains(mSelectedCity.getCityName());
    }

    /**
     * Compares the movie's rating description with the selected censure name exactly and
     * case-sensitively; the one-element list just routes the comparison through List.contains.
     */
    public boolean isValidCensure(MovieObjectInfo movieObjectInfo){
        ArrayList<String> cens = new ArrayList<>();
        cens.add(movieObjectInfo.getRatingDescription());
        return cens.contains(mSelectedCensure.getName());
    }

    /**
     * Passes when any of the movie's cinemas offers the selected short date, compared exactly.
     * Collecting the distinct dates first does not change the outcome.
     */
    public boolean isValidDate(MovieObjectInfo movieObjectInfo){
        ArrayList<String> dates = new ArrayList<>();
        for (MoviesCinemaObject date: movieObjectInfo.getCinemas()) {
            for (String currentDate: date.getDates()){
                if(!dates.contains(date.getDateShort(currentDate))){
                    dates.add(date.getDateShort(currentDate));
                }
            }

        }
        return dates.contains(mSelectedDate.getDate());
    }

    /**
     * Unlike formats and languages, genres match with OR: one ticked genre equal to the movie's
     * genre, ignoring case, is enough.
     */
    public boolean isValidGenre(MovieObjectInfo movieObjectInfo){
        for (GenresFilterData genres:mSelectedGenres) {
            if (genres.isSelected() && genres.getName().equalsIgnoreCase(movieObjectInfo.getGenre())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same all-of rule as isValidLanguage: every ticked format must appear in the movie's formats.
     * For example, ticking 3D and IMAX for a 3D-only movie gives 1 match of 2 selected and fails.
     * A movie with no format list matches nothing.
     */
    public boolean isValidFormat(MovieObjectInfo movie){
        int matches = 0;
        int selectedFormats = 0;
        for (FormatFilterData forms: mSelectedFormat) {
            if(forms.isSelected()){
                selectedFormats++;
                if (movie.getFormats() != null) {
                    for (String mMovieFormats: movie.getFormats()) {
                        if(forms.getName().equalsIgnoreCase(mMovieFormats)){
                            matches++;
                        }
                    }
                }
            }
        }
        return matches == selectedFormats;
    }


    /**
     * Returns the city of the first cinema whose id equals cinemaId, ignoring case. Returns an
     * empty string when no cinemas are loaded or none matches.
     */
    public String getCityFromCinemaId(String cinemaId){
        if(mCinemas != null) {
            for (CinemaInfoRes info : mCinemas) {
                if (info.getID().equalsIgnoreCase(cinemaId)) {
                    return info.getCity();
                }
            }
        }
        return "";
    }


    /**
     * Besides answering, this records the first non-empty festival name for getFestivalName, which
     * returns "" until this has run and found an event movie.
     */
    public boolean hasEventMovies(){

        for (MovieObjectInfo movie: mMovies.getMovies()) {
            if(movie.getFestival() != null && !movie.getFestival().isEmpty()) {
                mFestivalName = movie.getFestival();
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every selection and the cached date options, so the next getDateFilterData rebuilds
     * for the tab tag it receives. The three group caches and the festival name are kept.
     */
    public void resetFilterData(){
        mSelectedGenres = null;
        mSelectedFormat = null;
        mSelectedCensure = null;
        mSelectedLanguage = null;
        mSelectedCity = null;
        mSelectedDate = null;
        dateFilterDate = null;
    }

    /**
     * Clears only genre, format, censure and language, keeping city, date and the date-option
     * cache.
     */
    public void clearFilterData(){
        mSelectedGenres = null;
        mSelectedFormat = null;
        mSelectedCensure = null;
        mSelectedLanguage = null;
    }

    /**
     * Counts ticked genres, formats and languages, plus one for a chosen censure; for example, two
     * genres, one format and a censure give 4. City and date are not counted.
     */
    public int genresFilterCount(){
        int itemsSelected = 0;
        if(mSelectedGenres != null){
            for (GenresFilterData genres: mSelectedGenres) {
                if (genres.isSelected()) {
                    itemsSelected = itemsSelected+1;
                }
            }
        }

        if(mSelectedFormat != null){
            for (FormatFilterData formats: mSelectedFormat) {
                if(formats.isSelected()){
                    itemsSelected = itemsSelected+1;
                }
            }
        }
        if(mSelectedLanguage != null){
            for (LanguageFilterData languageFilterData: mSelectedLanguage){
                if(languageFilterData.isSelected()){
                    itemsSelected = itemsSelected+1;
                }
            }
        }
        if(mSelectedCensure != null){
            itemsSelected = itemsSelected+1;
        }
        return itemsSelected;
    }

    /**
     * Built on first use and kept while non-empty. A movie is regular only when it is neither
     * coming soon nor pre-sale and has no festival name. An empty result is rebuilt on every call,
     * and a later setMovies does not replace a non-empty cache.
     */
    private ArrayList<MovieObjectInfo> getRegularMovies(){
        if(regularMovies == null || regularMovies.isEmpty()) {
            regularMovies = new ArrayList<>();
            if(getMovies() != null) {
                for (MovieObjectInfo movie : getMovies().getMovies()) {
                    if (!movie.isComingSoon() && !movie.isPreSale() && (movie.getFestival() == null || movie.getFestival().isEmpty())) {
                        regularMovies.add(movie);
                    }
                }
            }
        }
        return regularMovies;
    }

    /**
     * Takes movies with a non-empty festival name, whatever their coming-soon or pre-sale flags,
     * so a pre-sale festival movie sits in both this group and the new-releases group.
     */
    private ArrayList<MovieObjectInfo> getMovieForEvent(){
        if( moviesForEvent == null || moviesForEvent.isEmpty()) {
            moviesForEvent = new ArrayList<>();
            if(getMovies() != null) {
                for (MovieObjectInfo movie : getMovies().getMovies()) {
                    if (movie.getFestival() != null && !movie.getFestival().isEmpty()) {
                        moviesForEvent.add(movie);
                    }
                }
            }
        }

        return moviesForEvent;
    }

    /**
     * Takes coming-soon or pre-sale movies, with the same caching rule as the regular group.
     */
    private ArrayList<MovieObjectInfo> getNewReleases(){
        if(newReleases == null || newReleases.isEmpty()) {
            newReleases = new ArrayList<>();
            if(getMovies() != null) {
                for (MovieObjectInfo movie : getMovies().getMovies()) {
                    if (movie.isComingSoon() || movie.isPreSale() ) {
                        newReleases.add(movie);
                    }
                }
            }
        }
        return newReleases;
    }

    /**
     * Each of these three public getters applies the current filters to one cached group.
     */
    public ArrayList<MovieObjectInfo> getRegularMoviesFiltered(){
        return getFilteredMovies(getRegularMovies());
    }

    public ArrayList<MovieObjectInfo> getMovieForEventFiltered(){
        return getFilteredMovies(getMovieForEvent());
    }

    public ArrayList<MovieObjectInfo> getNewReleasesFiltered(){
        return getFilteredMovies(getNewReleases());
    }

    /**
     * Maps a tab tag to its group, and unknown tags fall back to the regular group, the same as
     * "board.tab". A null tag makes the String switch throw NullPointerException.
     */
    private ArrayList<MovieObjectInfo> getCurrentMovies(String tabTag) {
        switch (tabTag) {
            case "next.releases.tab":
                return getNewReleases();
            case "events.tab":
                return getMovieForEvent();
            case "board.tab":
                return getRegularMovies();
            default:
                return getRegularMovies();
        }
    }

    public String getFestivalName(){
        return mFestivalName;
    }
}
