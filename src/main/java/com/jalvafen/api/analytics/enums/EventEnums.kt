package com.jalvafen.api.analytics.enums

/**
 * Activity lifecycle steps that the application forwards to AnalyticsApplication.
 */
enum class EventEnums {
    /**
     * STARTED and STOPPED count started activities; RESUMED and PAUSED open and close screen
     * sessions.
     */
    EVENT_STARTED,
    EVENT_RESUMED,
    EVENT_PAUSED,
    EVENT_STOPPED
}
