package com.torvelor.network.binders;

import com.torvelor.network.models.myprofile.ProfileUpdateResponse;

import java.lang.reflect.Type;

/**
 * POST changed member profile fields (the JSON of a ProfileDataRequest's map: userSessionId and
 * the fields to change, such as the favourite cinemas).
 */
public class POSTUpdateProfileBinder extends RequestBinder {

    /**
     * args are the map, whose keys become the body's fields, userSessionId among them.
     */
    @Override
    public String getPath(Object args) {
        return "members/profile";
    }

    @Override
    public Type getResponseType() {
        return ProfileUpdateResponse.class;
    }
}
