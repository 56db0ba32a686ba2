/*
 * Fixed-path request, args ignored, whose single JSON object is read straight into
 * HighlightsCandyResponse, so no TypeToken is needed; it uses the default client.
 */
package com.torvelor.network.binders;

import com.torvelor.network.models.responses.HighlightsCandyResponse;

import java.lang.reflect.Type;

/**
 * GET the concessions banners.
 */
public class GETHighlightsCandyBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        return "highlights/candy";
    }

    @Override
    public Type getResponseType() {
        return HighlightsCandyResponse.class;
    }
}
