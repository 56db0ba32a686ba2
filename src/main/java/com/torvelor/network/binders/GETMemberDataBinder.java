package com.torvelor.network.binders;

import com.torvelor.network.models.myprofile.MemberAllData;
import com.torvelor.network.models.usersessionid.UserSessionId;

import java.lang.reflect.Type;

/**
 * GET the benefits and purchases of the member signed in with a user session; args: the UserSessionId.
 */
public class GETMemberDataBinder extends RequestBinder {

    /**
     * args must be a UserSessionId. Its id is appended as returned, e.g. "abc" gives
     * "members/data?userSessionId=abc".
     */
    @Override
    public String getPath(Object args) {
        return "members/data?userSessionId=" + ((UserSessionId) args).getUsersessionid();
    }

    @Override
    public Type getResponseType() {
        return MemberAllData.class;
    }
}
