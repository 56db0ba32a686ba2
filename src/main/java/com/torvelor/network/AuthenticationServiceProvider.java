/*
 * A single, lazily created client for the "auth/" path. The trailing slash lets Retrofit accept
 * the base URL and resolve binder paths beneath it.
 */
package com.torvelor.network;

/**
 * Client of the backend's "auth/" API.
 */
public class AuthenticationServiceProvider extends BaseServiceProvider {

    private static AuthenticationServiceProvider sInstance;

    public static synchronized AuthenticationServiceProvider getsInstance() {
        if (sInstance == null) {
            sInstance = new AuthenticationServiceProvider();
        }
        return sInstance;
    }

    @Override
    protected String getServicePath() {
        return "auth/";
    }
}
