package com.torvelor.network.models.bootstrap;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start-up data of the app: home page ads, the loyalty milestones, and texts and documents the
 * backend keys by name (terms-and-conditions PDF URLs, announcements, and the messages of service
 * answer codes).
 */
public class BootStrapData implements Parcelable {

    private List<HomePageAd> homePageAds;
    private List<Milestones> milestones;
    private Map<String, String> termsAndConditions;
    private Map<String, String> announcements;
    private Map<String, String> messageServices;

    public BootStrapData() {
    }

    public List<HomePageAd> getHomePageAds() {
        return homePageAds;
    }

    public List<Milestones> getMilestones() {
        return milestones;
    }

    /**
     * URL of the PDF for a document key such as "medio-de-pago", "politica-privacidad",
     * "tratamiento-datos", "one-click", "registro" or "validar-datos"; null for an unknown key.
     */
    public String getTermsAndConditionsUrlFor(String key) {
        // Assumes the map was filled. If the start-up answer had no termsAndConditions object,
        // this throws NullPointerException.
        return termsAndConditions.get(key);
    }

    /**
     * Announcement text for a key such as "avisoReservaWebApp"; null for an unknown key.
     */
    public String getAnnouncementsFor(String key) {
        // Throws NullPointerException if announcements was never filled.
        return announcements.get(key);
    }

    /**
     * Message shown for a service answer code (e.g. the booking offer after a failed payment);
     * null for an unknown code.
     */
    public String getMessageServiceForCode(String code) {
        // Throws NullPointerException if messageServices was never filled.
        return messageServices.get(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor must read in this order: two typed lists, then the three maps.
        dest.writeTypedList(homePageAds);
        dest.writeTypedList(milestones);
        dest.writeMap(termsAndConditions);
        dest.writeMap(announcements);
        dest.writeMap(messageServices);
    }

    protected BootStrapData(Parcel in) {
        // A null list written by writeTypedList comes back null.
        homePageAds = in.createTypedArrayList(HomePageAd.CREATOR);
        milestones = in.createTypedArrayList(Milestones.CREATOR);
        // Each map is created before readMap fills it. A map written as null therefore comes back
        // empty, never null.
        termsAndConditions = new HashMap<>();
        in.readMap(termsAndConditions, getClass().getClassLoader());
        announcements = new HashMap<>();
        in.readMap(announcements, getClass().getClassLoader());
        messageServices = new HashMap<>();
        in.readMap(messageServices, getClass().getClassLoader());
    }

    public static final Creator<BootStrapData> CREATOR = new Creator<BootStrapData>() {
        @Override
        public BootStrapData createFromParcel(Parcel source) {
            return new BootStrapData(source);
        }

        @Override
        public BootStrapData[] newArray(int size) {
            return new BootStrapData[size];
        }
    };
}
