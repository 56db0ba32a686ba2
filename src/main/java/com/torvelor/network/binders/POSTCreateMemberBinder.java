/*
 * Fixed-path POST with no getServiceProvider override, so it goes through the default
 * ServiceProvider client; the answer is read as CreateMemberResponse.
 */
package com.torvelor.network.binders;

import com.torvelor.network.models.responses.CreateMemberResponse;

import java.lang.reflect.Type;

/**
 * POST a registration (CreateMemberArgs).
 */
public class POSTCreateMemberBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        return "members";
    }

    @Override
    public Type getResponseType() {
        return CreateMemberResponse.class;
    }
}
