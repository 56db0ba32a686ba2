package com.torvelor.network.binders;

import com.torvelor.network.AuthenticationServiceProvider;
import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.models.authenticate.AuthResponse;

import java.lang.reflect.Type;

/**
 * POST for the app's API token (a JWT); args: the device id and the app version.
 */
public class POSTAuthenticateBinder extends RequestBinder {

    /**
     * Fixed path; the device id and app version go in the JSON body.
     */
    @Override
    public String getPath(Object args) {
        return "token";
    }

    @Override
    public Type getResponseType() {
        return AuthResponse.class;
    }

    /**
     * Token requests go through AuthenticationServiceProvider, not the purchases or default
     * client.
     */
    @Override
    public BaseServiceProvider getServiceProvider() {
        return AuthenticationServiceProvider.getsInstance();
    }
}
