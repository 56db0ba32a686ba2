package com.torvelor.utils.dataprocessor;

import com.torvelor.network.models.configuration.ConfigurationResponse;

import java.util.Map;

/**
 * Reads the event ("fest") switch of the remote configuration: the "events" entry's "active"
 * value, e.g. {"events": {"active": true, "coordinates": [...]}}.
 */
public final class EventStatusProcessor {

    private EventStatusProcessor() {
    }

    /** False when the entry is missing or "active" is not a Boolean. */
    public static boolean processEventActive(ConfigurationResponse configuration) {
        // A missing "events" entry yields false. getData itself must not be null.
        Map<String, Object> events = configuration.getData().get("events");
        if (events == null) {
            return false;
        }
        Object active = events.get("active");
        // instanceof rejects null and strings such as "true", so only a real Boolean true turns
        // the event on.
        return active instanceof Boolean && (Boolean) active;
    }
}
