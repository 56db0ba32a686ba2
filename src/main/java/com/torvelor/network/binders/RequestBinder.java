package com.torvelor.network.binders;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.ServiceProvider;

import java.lang.reflect.Type;

/**
 * Describes one endpoint of the backend: its path (relative to the client's base URL, built from
 * the request arguments for GETs), the type the JSON answer is read into, and the API client that
 * carries it. POST bodies are the arguments written as JSON.
 */
public abstract class RequestBinder {

    /**
     * Return a path relative to the base URL. GET binders build their query from args; POST
     * binders can return a constant.
     */
    public abstract String getPath(Object args);

    /**
     * The JSON answer is read into exactly this type, so it must match the backend's body.
     */
    public abstract Type getResponseType();

    /**
     * Every binder uses the shared client unless it overrides this to reach another backend.
     */
    public BaseServiceProvider getServiceProvider() {
        return ServiceProvider.getsInstance();
    }
}
