package com.jalvafen.api.analytics

import com.jalvafen.api.analytics.model.FormSession

/**
 * State shared by the collectors for the screen on display: there is one form session at a
 * time, started when a screen (activity or fragment) resumes and posted when it pauses.
 */
object AnalyticsConstants {

    /** Fragment screens are collected while this is on (FragmentAnalytics). */
    var collectAnalyticsScreenLevel: Boolean = false

    /** Set when the activity pauses, so that the fragment pause that follows detaches FragmentAnalytics. */
    var isActivityPaused: Boolean = false

    /** Battery snapshots are added to the form session only while this is on. */
    var batteryDataCollectionFlag: Boolean = false

    /**
     * A fresh UUID for each screen start, posted as form_session_id.
     */
    var formSessionId: String? = null

    /**
     * Null until a screen starts; the screen total time is then 0.
     */
    var screenStartTimestamp: Long? = null

    var screenName: String? = null

    var formSession: FormSession? = null
}
