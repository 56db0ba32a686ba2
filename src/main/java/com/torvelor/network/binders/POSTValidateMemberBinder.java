package com.torvelor.network.binders;

import com.torvelor.network.models.EncResponseArgsSecure;

import java.lang.reflect.Type;

/**
 * POST a member's credentials and user session id (EncInfoArgsSecure of ValidateMemberArgs); the
 * answer is an EncResponseArgsSecure of ValidateMemberResponse.
 */
public class POSTValidateMemberBinder extends RequestBinder {

    /**
     * The path ignores args and has no leading slash, so it resolves under the client's base URL.
     */
    @Override
    public String getPath(Object args) {
        return "members/validate";
    }

    /**
     * This is the encrypted wrapper, not ValidateMemberResponse. The caller has to check
     * codeError, decrypt encResponse and parse that JSON itself.
     */
    @Override
    public Type getResponseType() {
        return EncResponseArgsSecure.class;
    }
}
