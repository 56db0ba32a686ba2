/*
 * A single, lazily created client for the "api/" path. The synchronized getter keeps callers on
 * different threads from creating two instances.
 */
package com.torvelor.network;

/**
 * Client of the backend's "api/" API.
 */
public class ServiceProvider extends BaseServiceProvider {

    private static ServiceProvider sInstance;

    public static synchronized ServiceProvider getsInstance() {
        if (sInstance == null) {
            sInstance = new ServiceProvider();
        }
        return sInstance;
    }

    @Override
    protected String getServicePath() {
        return "api/";
    }
}
