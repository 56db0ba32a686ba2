package com.torvelor.network.models.movieinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A session (showtime) of a movie in a cinema. The id joins cinema and session ids and the
 * session id is the cinema's own number for it; showtime is "yyyy-MM-dd'T'HH:mm:ss", date
 * "yyyy-MM-dd" and time "HH:mm:ss" (the analytics parse date + " " + time with the seconds).
 * formatsAndLanguages is the label shown, e.g. "2D, DOB".
 */
public class SessionDetailInfo implements Parcelable {

    private String id;
    private String sessionId;
    private String cinemaId;
    private String showtime;
    private String date;
    private String time;
    private String formatsAndLanguages;
    private List<String> formats;
    private List<String> languages;

    public SessionDetailInfo() {
    }

    public String getId() {
        return id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public String getShowtime() {
        return showtime;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getFormatsAndLanguages() {
        return formatsAndLanguages;
    }

    public List<String> getFormats() {
        return formats;
    }

    public List<String> getLanguages() {
        return languages;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; adding a
        // field means adding it at the same place in both.
        dest.writeString(id);
        dest.writeString(sessionId);
        dest.writeString(cinemaId);
        dest.writeString(showtime);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(formatsAndLanguages);
        dest.writeStringList(formats);
        dest.writeStringList(languages);
    }

    protected SessionDetailInfo(Parcel in) {
        id = in.readString();
        sessionId = in.readString();
        cinemaId = in.readString();
        showtime = in.readString();
        date = in.readString();
        time = in.readString();
        formatsAndLanguages = in.readString();
        // A null list written above comes back as null, so formats and languages may be null after
        // unparcelling.
        formats = in.createStringArrayList();
        languages = in.createStringArrayList();
    }

    public static final Creator<SessionDetailInfo> CREATOR = new Creator<SessionDetailInfo>() {
        @Override
        public SessionDetailInfo createFromParcel(Parcel source) {
            return new SessionDetailInfo(source);
        }

        @Override
        public SessionDetailInfo[] newArray(int size) {
            return new SessionDetailInfo[size];
        }
    };
}
