package com.torvelor.network.binders;

import com.torvelor.network.models.AdvertisementsMap;

import java.lang.reflect.Type;

/**
 * GET the advertisement texts of the screens (home, cinemas, profile).
 */
public class GETAdvertisementsBinder extends RequestBinder {

    /**
     * Fixed path; args are ignored, so buildGET without args is enough.
     */
    @Override
    public String getPath(Object args) {
        return "advertisements";
    }

    @Override
    public Type getResponseType() {
        return AdvertisementsMap.class;
    }
}
