package com.jalvafen.api.analytics.model

/**
 * What is collected about one screen visit: timing, how it was left, battery snapshots, screen
 * orientation, motion sensors, root check and input behaviour. Posted as JSON (field names as
 * declared).
 */
class FormSession {
    var is_rooted: Boolean? = null
    var screen_start_timestamp: Long? = null
    var screen_stop_timestamp: Long? = null
    var screen_name: String? = null
    var submission_type: String? = null
    var submission_timestamp: Long? = null
    /**
     * Milliseconds from screen start to submission, e.g. 1000 to 4500 gives 3500.
     */
    var ms_screen_total_time: Int? = null
    var battery_sessions: ArrayList<BatterySession>? = null
    var orientation_sessions: ArrayList<OrientationSession>? = null
    /**
     * Null until an input submission adds the first entry.
     */
    var input_sessions: ArrayList<InputSession>? = null
    var is_device_in_motion: Boolean? = null
    var is_device_in_motion_gyroscope: Boolean? = null
    var is_device_in_motion_accelerometer: Boolean? = null
    var is_device_in_motion_magnetometer: Boolean? = null

    /** Screen orientation when a screen resumed. */
    class OrientationSession {
        var orientation: String? = null
        var orientation_timestamp: Long? = null
    }

    /** Input behaviour on one text field: counts and times only, never what was typed. */
    class InputSession {
        var field_name: String? = null
        /**
         * Counts start at 0, so they are always posted, unlike the nullable timestamps.
         */
        var focus_count: Int = 0
        var text_change_count: Int = 0
        var first_input_timestamp: Long? = null
        var last_input_timestamp: Long? = null
    }
}
