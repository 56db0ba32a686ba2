package com.torvelor.network.binders;

import com.google.gson.reflect.TypeToken;
import com.torvelor.network.models.myprofile.LocationData;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * GET the provincias of a departamento; args: the departamento's ubigeo code.
 */
public class GETProvinciasBinder extends RequestBinder {

    /**
     * The departamento code is inserted without escaping: "15" gives
     * "ubigeo/departamentos/15/provincias".
     */
    @Override
    public String getPath(Object args) {
        return "ubigeo/departamentos/" + args + "/provincias";
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<ArrayList<LocationData>>() {}.getType();
    }
}
