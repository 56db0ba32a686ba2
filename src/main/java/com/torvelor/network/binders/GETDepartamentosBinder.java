/*
 * Requests the departamentos list under "ubigeo/", parsed as a list of LocationData.
 */
package com.torvelor.network.binders;

import com.google.gson.reflect.TypeToken;
import com.torvelor.network.models.myprofile.LocationData;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * GET the departamentos of the ubigeo.
 */
public class GETDepartamentosBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        return "ubigeo/departamentos";
    }

    @Override
    public Type getResponseType() {
        // TypeToken keeps the element type, so Gson builds LocationData objects rather than
        // generic maps.
        return new TypeToken<ArrayList<LocationData>>() {}.getType();
    }
}
