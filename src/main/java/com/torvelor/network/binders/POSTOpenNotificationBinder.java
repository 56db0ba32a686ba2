package com.torvelor.network.binders;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * POST that the app was opened from a push notification; args: the device id.
 */
public class POSTOpenNotificationBinder extends RequestBinder {

    /**
     * Fixed path; the device id travels in the body, and null args send "{}".
     */
    @Override
    public String getPath(Object args) {
        return "notifications/open";
    }

    @Override
    public Type getResponseType() {
        return JsonObject.class;
    }
}
