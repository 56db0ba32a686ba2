package com.torvelor.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson conversion of the maps kept in preferences (booking id to purchase record).
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String mapToJson(Map<?, ?> map, Type type) {
        // A new Gson per call. The type should be the map's full generic type so the entries are
        // written with their declared types.
        return new Gson().toJson(map, type);
    }

    /** The returned map is mutable, so callers can put into it and save it again. */
    public static <K, V> Map<K, V> jsonToMap(String json, Type type) {
        // Gson gives null for null json, so callers check the result before putting into it.
        return new Gson().fromJson(json, type);
    }
}
