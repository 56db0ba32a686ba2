/*
 * A single, lazily created client for the "purchases/" path. It holds its own service and token,
 * so a member's JWT must be given to it through its own authenticate call.
 */
package com.torvelor.network;

/**
 * Client of the backend's "purchases/" API.
 */
public class PurchasesServiceProvider extends BaseServiceProvider {

    private static PurchasesServiceProvider sInstance;

    public static synchronized PurchasesServiceProvider getsInstance() {
        if (sInstance == null) {
            sInstance = new PurchasesServiceProvider();
        }
        return sInstance;
    }

    @Override
    protected String getServicePath() {
        return "purchases/";
    }
}
