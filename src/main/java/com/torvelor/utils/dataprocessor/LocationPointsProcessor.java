package com.torvelor.utils.dataprocessor;

import com.torvelor.network.models.configuration.ConfigurationResponse;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the event area of the remote configuration: the "events" entry's "coordinates" list of
 * {"lat": number, "lng": number} points, in order (the outline of the event's grounds).
 */
public final class LocationPointsProcessor {

    private LocationPointsProcessor() {
    }

    /** Points that lack a numeric "lat" or "lng" are skipped; no list gives an empty result. */
    public static List<LatLng> processLocationPoints(ConfigurationResponse configuration) {
        List<LatLng> points = new ArrayList<>();
        Map<String, Object> events = configuration.getData().get("events");
        // The instanceof check covers both a missing key and a value that is not a list.
        if (events == null || !(events.get("coordinates") instanceof List<?>)) {
            return points;
        }
        for (Object item : (List<?>) events.get("coordinates")) {
            // Items that are not maps are skipped, so an odd entry does not stop the rest.
            if (item instanceof Map<?, ?>) {
                Object lat = ((Map<?, ?>) item).get("lat");
                Object lng = ((Map<?, ?>) item).get("lng");
                // Any numeric type is accepted, e.g. integer 0 as well as -12.05. Quoted numbers
                // are skipped.
                if (lat instanceof Number && lng instanceof Number) {
                    // Points keep their list order, because the polygon's edges join consecutive
                    // points.
                    points.add(new LatLng(((Number) lat).doubleValue(), ((Number) lng).doubleValue()));
                }
            }
        }
        return points;
    }
}
