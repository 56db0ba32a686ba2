package com.torvelor.network.binders;

import com.google.gson.reflect.TypeToken;
import com.torvelor.network.models.myprofile.LocationData;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * GET the distritos of a provincia; args: the provincia's ubigeo code.
 */
public class GETDistritosBinder extends RequestBinder {

    /**
     * args are joined without escaping: code "0101" gives "ubigeo/provincias/0101/distritos".
     */
    @Override
    public String getPath(Object args) {
        return "ubigeo/provincias/" + args + "/distritos";
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<ArrayList<LocationData>>() {}.getType();
    }
}
