/*
 * An ad record of seven strings and a list of CallToAction buttons, passed between Android
 * components as a Parcel. writeToParcel writes the strings and then the button list, and the
 * Parcel constructor reads them back in that same order; CREATOR calls that constructor. The
 * buttons are nested through CallToAction.CREATOR, so both classes must stay parcel-compatible.
 */
package com.torvelor.network.models.bootstrap;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An ad of the home page and promotions: where it goes (type, section), who sees it
 * ("user", "guest" or "both"), its texts and image, and its buttons.
 */
public class HomePageAd implements Parcelable {

    private String identifier;
    private String type;
    private String section;
    private String userType;
    private String title;
    private String details;
    private String primaryImageUrl;
    /**
     * Can be null; writeTypedList and createTypedArrayList carry a null list through as null.
     */
    private List<CallToAction> callToActions;

    public HomePageAd() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getType() {
        return type;
    }

    public String getSection() {
        return section;
    }

    public String getUserType() {
        return userType;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public List<CallToAction> getCallToActions() {
        return callToActions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(type);
        dest.writeString(section);
        dest.writeString(userType);
        dest.writeString(title);
        dest.writeString(details);
        dest.writeString(primaryImageUrl);
        // Must remain the last write, to match the final read in the Parcel constructor; each
        // button is written by its own writeToParcel.
        dest.writeTypedList(callToActions);
    }

    protected HomePageAd(Parcel in) {
        identifier = in.readString();
        type = in.readString();
        section = in.readString();
        userType = in.readString();
        title = in.readString();
        details = in.readString();
        primaryImageUrl = in.readString();
        // Rebuilds each button with CallToAction.CREATOR into a new ArrayList, so the list after
        // unparceling is a fresh instance.
        callToActions = in.createTypedArrayList(CallToAction.CREATOR);
    }

    public static final Creator<HomePageAd> CREATOR = new Creator<HomePageAd>() {
        @Override
        public HomePageAd createFromParcel(Parcel source) {
            return new HomePageAd(source);
        }

        @Override
        public HomePageAd[] newArray(int size) {
            return new HomePageAd[size];
        }
    };
}
