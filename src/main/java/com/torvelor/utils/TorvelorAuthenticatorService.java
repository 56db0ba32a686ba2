package com.torvelor.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Offers TorvelorAuthenticator to Android's AccountManager for the "com.torvelor" account type
 * (res/xml/authenticator.xml).
 */
public class TorvelorAuthenticatorService extends Service {

    private TorvelorAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance.
        mAuthenticator = new TorvelorAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client that binds gets the same authenticator's binder.
        return mAuthenticator.getIBinder();
    }
}
