/*
 * Models one billboard movie and carries it through a Parcel. It holds scalar fields, five flags
 * stored as bytes, string lists, typed lists of cast and cinemas, and a map from date keys to
 * session lists. Identity rests on the id alone, so sets and maps of movies merge entries that
 * share an id, whatever their other fields. getTrailerId derives the video id from the trailer
 * URL. Writing and reading must follow the same order across all twenty fields.
 */
package com.torvelor.network.models.movieinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A movie of the billboard: its data, labels (coming soon, re-premiere, new release, pre-sale,
 * festival), the cinemas showing it and its sessions keyed by date. The run time is in minutes and
 * the trailer a full YouTube URL ("...watch?v=ID"). Two movies are equal when their ids are.
 */
public class MovieObjectInfo implements Parcelable {

    private String id;
    private String title;
    private String genre;
    private int runTime;
    private String ratingDescription;
    private boolean restricted;
    private boolean comingSoon;
    private boolean rePremiere;
    private boolean newRelease;
    private boolean preSale;
    private String festival;
    private String posterUrl;
    private String trailer;
    private String director;
    private String synopsis;
    private List<String> formats;
    private List<String> languages;
    private ArrayList<CastInfo> cast;
    private ArrayList<MoviesCinemaObject> cinemas;
    /**
     * Keys are date strings, and each value is the session list for that key. After unparcelling
     * the map is never null, because the constructor always creates a new HashMap before filling
     * it.
     */
    private Map<String, List<SessionDetailInfo>> date;

    public MovieObjectInfo() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGenre() {
        return genre;
    }

    public int getRunTime() {
        return runTime;
    }

    public String getRatingDescription() {
        return ratingDescription;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isComingSoon() {
        return comingSoon;
    }

    public boolean isRePremiere() {
        return rePremiere;
    }

    public boolean isNewRelease() {
        return newRelease;
    }

    public boolean isPreSale() {
        return preSale;
    }

    public String getFestival() {
        return festival;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getDirector() {
        return director;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public List<String> getFormats() {
        return formats;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public ArrayList<CastInfo> getCast() {
        return cast;
    }

    public ArrayList<MoviesCinemaObject> getCinemas() {
        return cinemas;
    }

    public Map<String, List<SessionDetailInfo>> getDate() {
        return date;
    }

    /**
     * The YouTube video id of the trailer, the part after "v=".
     */
    public String getTrailerId() {
        return trailer.substring(trailer.indexOf("v=") + 2);
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared. Two movies with null ids are equal, and an instance of a subclass
        // can equal an instance of the base class.
        return o instanceof MovieObjectInfo && Objects.equals(id, ((MovieObjectInfo) o).id);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: the same id gives the same hash, and a null id hashes to 0.
        return Objects.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(genre);
        dest.writeInt(runTime);
        dest.writeString(ratingDescription);
        // Each boolean becomes one byte, 1 for true and 0 for false. The constructor turns any
        // non-zero byte back into true.
        dest.writeByte(restricted ? (byte) 1 : (byte) 0);
        dest.writeByte(comingSoon ? (byte) 1 : (byte) 0);
        dest.writeByte(rePremiere ? (byte) 1 : (byte) 0);
        dest.writeByte(newRelease ? (byte) 1 : (byte) 0);
        dest.writeByte(preSale ? (byte) 1 : (byte) 0);
        dest.writeString(festival);
        dest.writeString(posterUrl);
        dest.writeString(trailer);
        dest.writeString(director);
        dest.writeString(synopsis);
        dest.writeStringList(formats);
        dest.writeStringList(languages);
        dest.writeTypedList(cast);
        dest.writeTypedList(cinemas);
        // writeMap stores each key and value with a type tag. The SessionDetailInfo lists
        // therefore come back as lists, and their elements are rebuilt through their own CREATOR
        // using the class loader the constructor passes.
        dest.writeMap(date);
    }

    protected MovieObjectInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        genre = in.readString();
        runTime = in.readInt();
        ratingDescription = in.readString();
        restricted = in.readByte() != 0;
        comingSoon = in.readByte() != 0;
        rePremiere = in.readByte() != 0;
        newRelease = in.readByte() != 0;
        preSale = in.readByte() != 0;
        festival = in.readString();
        posterUrl = in.readString();
        trailer = in.readString();
        director = in.readString();
        synopsis = in.readString();
        formats = in.createStringArrayList();
        languages = in.createStringArrayList();
        cast = in.createTypedArrayList(CastInfo.CREATOR);
        cinemas = in.createTypedArrayList(MoviesCinemaObject.CREATOR);
        // readMap fills a map that already exists, so one is created first. The class loader lets
        // the session objects inside the map be found.
        date = new HashMap<>();
        in.readMap(date, getClass().getClassLoader());
    }

    public static final Creator<MovieObjectInfo> CREATOR = new Creator<MovieObjectInfo>() {
        @Override
        public MovieObjectInfo createFromParcel(Parcel source) {
            return new MovieObjectInfo(source);
        }

        @Override
        public MovieObjectInfo[] newArray(int size) {
            return new MovieObjectInfo[size];
        }
    };
}
