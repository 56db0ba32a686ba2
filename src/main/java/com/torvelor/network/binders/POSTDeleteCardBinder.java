/*
 * Fixed-path POST that keeps RequestBinder's default ServiceProvider client, unlike the
 * card-adding binder, and reads the answer as BaseActionCardResponse.
 */
package com.torvelor.network.binders;

import com.torvelor.network.models.responses.BaseActionCardResponse;

import java.lang.reflect.Type;

/**
 * POST a saved card to forget (DeleteCardArgs).
 */
public class POSTDeleteCardBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        return "members/cards/delete";
    }

    @Override
    public Type getResponseType() {
        return BaseActionCardResponse.class;
    }
}
