package com.torvelor.network.binders;

import com.torvelor.network.models.usersessionid.UserSessionId;

import java.lang.reflect.Type;

/**
 * GET a new user session id, the id that ties a visitor's orders and sign-in together.
 */
public class GETUserSessionIdBinder extends RequestBinder {

    /**
     * Fixed path with no args needed; the new id comes back inside the UserSessionId.
     */
    @Override
    public String getPath(Object args) {
        return "usersessionid";
    }

    @Override
    public Type getResponseType() {
        return UserSessionId.class;
    }
}
