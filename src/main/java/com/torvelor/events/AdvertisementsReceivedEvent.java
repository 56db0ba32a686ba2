/*
 * Carries the advertisements map to bus subscribers; the final reference is set once and only read
 * afterwards.
 */
package com.torvelor.events;

import com.torvelor.network.models.AdvertisementsMap;

/**
 * The advertisements arrived.
 */
public class AdvertisementsReceivedEvent {
    private final AdvertisementsMap mAds;

    public AdvertisementsReceivedEvent(AdvertisementsMap ads) {
        mAds = ads;
    }

    public AdvertisementsMap getAds() {
        return mAds;
    }
}
