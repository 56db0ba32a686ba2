/*
 * A banner record of seven scalar fields plus a list of HighlightAction entries, parcelable for
 * passing between Android components. writeToParcel writes the strings and the int banner type in
 * declared order, then the action list. The Parcel constructor reads them back in exactly that
 * order, and CREATOR calls it. The actions go through HighlightAction.CREATOR, so that class must
 * stay parcel-compatible with this one.
 */
package com.torvelor.network.models.highlights;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A home banner. The banner type says what a tap opens (0 movie, 1 movies, 2 cinema, 3 cinemas,
 * 4 premium, 5 promotions, 6 profile, 7 candy store, 9 full-screen advertising); the movie ID
 * holds the movie or cinema id it points to ("Socio" for the member banner).
 */
public class Highlight implements Parcelable {

    private String highlightID;
    private String movieID;
    /**
     * Stays 0 when the no-argument constructor is used and nothing fills it, and 0 is the movie
     * banner type, so a missing value reads as a movie banner.
     */
    private int typeBanner;
    private String imagePath;
    private String title;
    private String subtitle;
    private String bannerInfo;
    private List<HighlightAction> highlightActionList;

    public Highlight() {
    }

    public String getHighlightID() {
        return highlightID;
    }

    public String getMovieID() {
        return movieID;
    }

    public int getTypeBanner() {
        return typeBanner;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBannerInfo() {
        return bannerInfo;
    }

    public List<HighlightAction> getHighlightActionList() {
        return highlightActionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(highlightID);
        dest.writeString(movieID);
        // The only int in the stream. It sits between two string writes, so the Parcel constructor
        // must call readInt at that same position.
        dest.writeInt(typeBanner);
        dest.writeString(imagePath);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(bannerInfo);
        dest.writeTypedList(highlightActionList);
    }

    protected Highlight(Parcel in) {
        highlightID = in.readString();
        movieID = in.readString();
        typeBanner = in.readInt();
        imagePath = in.readString();
        title = in.readString();
        subtitle = in.readString();
        bannerInfo = in.readString();
        // Rebuilt with HighlightAction.CREATOR into a new list; a null list stays null.
        highlightActionList = in.createTypedArrayList(HighlightAction.CREATOR);
    }

    public static final Creator<Highlight> CREATOR = new Creator<Highlight>() {
        @Override
        public Highlight createFromParcel(Parcel source) {
            return new Highlight(source);
        }

        @Override
        public Highlight[] newArray(int size) {
            return new Highlight[size];
        }
    };
}
