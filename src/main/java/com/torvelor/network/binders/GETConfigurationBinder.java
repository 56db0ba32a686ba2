package com.torvelor.network.binders;

import com.torvelor.network.models.configuration.ConfigurationResponse;

import java.lang.reflect.Type;

/**
 * GET the remote configuration map (feature switches by key).
 */
public class GETConfigurationBinder extends RequestBinder {

    /**
     * Fixed path; args are ignored, so buildGET(binder, listener) suffices.
     */
    @Override
    public String getPath(Object args) {
        return "configuration";
    }

    @Override
    public Type getResponseType() {
        return ConfigurationResponse.class;
    }
}
