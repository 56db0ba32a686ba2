// Stand-in for Xiaomi's GetApps install-referrer library (com.miui.referrer), which AppsFlyer
// 6.12.2 links to optionally and Maven Central does not serve. AppsFlyer's class that implements
// this interface must load; without GetAppsReferrerClient on the class path AppsFlyer logs
// "not found" and never uses it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
