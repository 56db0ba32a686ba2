package com.torvelor.network.models.movieinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvelor.utils.DateHelper;
import com.torvelor.utils.helpers.FavoritesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A cinema, alone or as one showing a movie: its place (address, city, coordinates as text), its
 * loyalty code, whether it is one of the member's favourites, its formats, and the session dates
 * ("yyyy-MM-dd'T'HH:mm:ss") with the sessions of each date keyed by date.
 */
public class MoviesCinemaObject implements Parcelable {

    private String id;
    private String name;
    private String address;
    private String city;
    private String latitude;
    private String longitude;
    private String loyaltyCode;
    private ArrayList<String> formats;
    private List<String> dates;
    private Map<String, ListSessionsCacheInfo> dateSession;

    public MoviesCinemaObject() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLoyaltyCode() {
        return loyaltyCode;
    }

    /**
     * Whether the cinema is among the member's favourite cinemas kept on the device (the heart
     * of the cinema list follows it).
     */
    public boolean isPreferredComplex() {
        // Looked up on every call and never stored, so it is not parcelled and follows changes to
        // the favourites at once.
        return FavoritesManager.isFavorite(loyaltyCode);
    }

    public ArrayList<String> getFormats() {
        return formats;
    }

    public List<String> getDates() {
        return dates;
    }

    public Map<String, ListSessionsCacheInfo> getDateSession() {
        return dateSession;
    }

    /**
     * The name with each word capitalised, e.g. "CP PRIMAVERA" gives "Cp Primavera".
     */
    public String getCapitalizedName() {
        StringBuilder builder = new StringBuilder();
        // Lowercases with the device's default locale. A null name throws here.
        for (String word : name.toLowerCase().split(" ")) {
            // Runs of spaces give empty words. They add no letters but keep their space, so inner
            // double spaces survive, and the trim below removes only the outer ones.
            if (!word.isEmpty()) {
                builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            builder.append(' ');
        }
        return builder.toString().trim();
    }

    /**
     * The day of a session date, "yyyy-MM-dd", which identifies it among the dates.
     */
    public String getDateShort(String date) {
        // The date must have at least 10 characters, or substring throws; "yyyy-MM-dd'T'HH:mm:ss"
        // keeps its first 10.
        return date.substring(0, 10);
    }

    /**
     * The label of a session date, e.g. "vie. 10 may.".
     */
    public String getDateInfo(String date) {
        // A new formatter is made on each call. The Spanish locale supplies the day and month
        // abbreviations of the label.
        return new SimpleDateFormat("EEE dd MMM", new Locale("es"))
                .format(DateHelper.convertDateTimeToCalendar(date).getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(loyaltyCode);
        dest.writeStringList(formats);
        dest.writeStringList(dates);
        dest.writeMap(dateSession);
    }

    protected MoviesCinemaObject(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        city = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        loyaltyCode = in.readString();
        // A null list written above comes back as null, not as an empty list.
        formats = in.createStringArrayList();
        dates = in.createStringArrayList();
        // readMap fills an existing map, so one is created first. A null map written above comes
        // back empty, and any sorted map comes back as a HashMap.
        dateSession = new HashMap<>();
        in.readMap(dateSession, ListSessionsCacheInfo.class.getClassLoader());
    }

    public static final Creator<MoviesCinemaObject> CREATOR = new Creator<MoviesCinemaObject>() {
        @Override
        public MoviesCinemaObject createFromParcel(Parcel source) {
            return new MoviesCinemaObject(source);
        }

        @Override
        public MoviesCinemaObject[] newArray(int size) {
            return new MoviesCinemaObject[size];
        }
    };
}
