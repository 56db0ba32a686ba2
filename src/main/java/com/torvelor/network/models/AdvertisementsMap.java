/*
 * Groups five single-screen ads with two keyed maps of ads and makes the whole set Parcelable,
 * nesting each Advertisement's own parcel form. The write and read methods handle the seven fields
 * in one fixed order, and both must keep it. There are only getters, so an instance holds whatever
 * a parcel or the filler of the empty constructor put in.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The advertisements of every screen that shows one, as answered by the backend. The candy-store
 * flow ads are keyed by step and the cinema ads by cinema id.
 */
public class AdvertisementsMap implements Parcelable {

    private Advertisement homeAds;
    private Advertisement seatsAds;
    private Advertisement pagosAds;
    private Advertisement candyStoreAds;
    private Advertisement profileAds;
    private Map<String, Advertisement> candyStoreFlowAds;
    private Map<String, Advertisement> cinemaItemsAds;

    public AdvertisementsMap() {
    }

    public Advertisement getHomeAds() {
        return homeAds;
    }

    public Advertisement getSeatsAds() {
        return seatsAds;
    }

    public Advertisement getPagosAds() {
        return pagosAds;
    }

    public Advertisement getCandyStoreAds() {
        return candyStoreAds;
    }

    public Advertisement getProfileAds() {
        return profileAds;
    }

    public Map<String, Advertisement> getCandyStoreFlowAds() {
        return candyStoreFlowAds;
    }

    public Map<String, Advertisement> getCinemaItemsAds() {
        return cinemaItemsAds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each single ad is nested with its own writeToParcel; a null field is written as a null
        // marker and read back as null.
        dest.writeParcelable(homeAds, flags);
        dest.writeParcelable(seatsAds, flags);
        dest.writeParcelable(pagosAds, flags);
        dest.writeParcelable(candyStoreAds, flags);
        dest.writeParcelable(profileAds, flags);
        // Map values are written as nested parcelables, in the same order the constructor reads
        // the two maps back.
        dest.writeMap(candyStoreFlowAds);
        dest.writeMap(cinemaItemsAds);
    }

    protected AdvertisementsMap(Parcel in) {
        // The Advertisement class loader lets the parcel find Advertisement's CREATOR when it
        // rebuilds each nested ad.
        homeAds = in.readParcelable(Advertisement.class.getClassLoader());
        seatsAds = in.readParcelable(Advertisement.class.getClassLoader());
        pagosAds = in.readParcelable(Advertisement.class.getClassLoader());
        candyStoreAds = in.readParcelable(Advertisement.class.getClassLoader());
        profileAds = in.readParcelable(Advertisement.class.getClassLoader());
        // The maps are created before readMap fills them, so after unparcelling both fields are
        // HashMaps and never null, whatever map type was written.
        candyStoreFlowAds = new HashMap<>();
        in.readMap(candyStoreFlowAds, Advertisement.class.getClassLoader());
        cinemaItemsAds = new HashMap<>();
        in.readMap(cinemaItemsAds, Advertisement.class.getClassLoader());
    }

    public static final Creator<AdvertisementsMap> CREATOR = new Creator<AdvertisementsMap>() {
        @Override
        public AdvertisementsMap createFromParcel(Parcel source) {
            return new AdvertisementsMap(source);
        }

        @Override
        public AdvertisementsMap[] newArray(int size) {
            return new AdvertisementsMap[size];
        }
    };
}
