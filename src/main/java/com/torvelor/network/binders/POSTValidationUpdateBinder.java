package com.torvelor.network.binders;

import com.torvelor.network.models.myprofile.ProfileUpdateResponse;

import java.lang.reflect.Type;

/**
 * POST the data a member confirms to activate the account (ValidationUpdateArgs).
 */
public class POSTValidationUpdateBinder extends RequestBinder {

    /**
     * A fixed path: the body carries all the data, so args are not read here.
     */
    @Override
    public String getPath(Object args) {
        return "members/validation";
    }

    /**
     * The answer is read straight into ProfileUpdateResponse, with no encrypted wrapper.
     */
    @Override
    public Type getResponseType() {
        return ProfileUpdateResponse.class;
    }
}
