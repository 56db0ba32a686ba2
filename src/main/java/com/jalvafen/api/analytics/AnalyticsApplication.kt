package com.jalvafen.api.analytics

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.jalvafen.api.analytics.enums.EventEnums
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.network.PostData
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils

/**
 * Entry point of the collector. The application calls init() once at start and forwards its
 * activities' start, resume, pause and stop. While analytics are on
 * (AnalyticsCollector.collectAnalytics(true)), each resumed screen opens a form session (battery,
 * orientation, sensors, root check), fragments are followed by FragmentAnalytics and text fields
 * by AnalyticsCollector, and the session is posted when the screen resumes and when it is left.
 * Switched on while a screen is on display, the collector starts that screen's session at once.
 * Sensors and battery receivers stay registered while any activity is started.
 */
object AnalyticsApplication {

    /**
     * Activities between start and stop; sensors and battery receivers are dropped when this
     * returns to 0.
     */
    private var startedActivities = 0
    private var listenersRegistered = false
    private var fragmentAnalytics: FragmentAnalytics? = null
    /** The screens resumed and not paused yet; the last one is on display. */
    private val resumedActivities = LinkedHashSet<Activity>()

    @JvmStatic
    fun init() {
        // A fresh start: battery snapshots are allowed, fragment screens stay off until
        // collectAnalytics(true), and no session is open.
        AnalyticsConstants.batteryDataCollectionFlag = true
        AnalyticsConstants.collectAnalyticsScreenLevel = false
        AnalyticsConstants.isActivityPaused = false
        AnalyticsConstants.formSession = null
    }

    @JvmStatic
    fun registerJalvafenEvents(event: EventEnums, activity: Activity) {
        try {
            when (event) {
                EventEnums.EVENT_STARTED -> {
                    // With analytics off, registerListeners does nothing here; the resume after
                    // switching on registers instead.
                    startedActivities++
                    registerListeners(activity.applicationContext)
                }
                EventEnums.EVENT_RESUMED -> {
                    // Tracked even with analytics off, so startShownScreen can find the screen on
                    // display once collection is switched on.
                    resumedActivities.add(activity)
                    if (AnalyticsCollector.analyticsEnabled) {
                        registerListeners(activity.applicationContext)
                        startScreen(activity)
                    }
                }
                EventEnums.EVENT_PAUSED -> {
                    resumedActivities.remove(activity)
                    if (AnalyticsCollector.analyticsEnabled) {
                        leaveScreen(activity)
                    }
                }
                EventEnums.EVENT_STOPPED -> {
                    // Kept at 0 or above when a stop arrives for an activity whose start was not
                    // counted.
                    startedActivities = maxOf(0, startedActivities - 1)
                    // Moving between activities starts the next one before the previous stops, so
                    // the count reaches 0 only when no activity is left started.
                    if (startedActivities == 0) {
                        unregisterListeners(activity.applicationContext)
                    }
                }
            }
        } catch (exception: Exception) {
            Utils.logException(javaClass.simpleName, exception)
        }
    }

    /** Collection switched on: the screen on display starts its session as if it had just resumed. */
    internal fun startShownScreen() {
        // The set keeps its order and ignores a repeated add, so the shown screen stays last. With
        // no resumed screen, nothing happens.
        resumedActivities.lastOrNull()?.let { registerJalvafenEvents(EventEnums.EVENT_RESUMED, it) }
    }

    private fun registerListeners(context: Context) {
        if (AnalyticsCollector.analyticsEnabled && !listenersRegistered) {
            SensorData.getSensorDataObj(context).registerAllSensors()
            BatteryDataCollector.registerAllReceivers(context)
            listenersRegistered = true
        }
    }

    private fun unregisterListeners(context: Context) {
        if (listenersRegistered) {
            SensorData.getSensorDataObj(context).unRegisterAllSensors()
            BatteryDataCollector.unRegisterReceivers(context)
            listenersRegistered = false
        }
    }

    private fun startScreen(activity: Activity) {
        AnalyticsConstants.formSessionId = Utils.getUUID()
        AnalyticsConstants.screenStartTimestamp = TimeUtils.currentTime
        AnalyticsConstants.screenName = activity.javaClass.simpleName
        val formSession = FormSession()
        // Published before the battery, orientation and sensor steps, because battery snapshots go
        // to the current form session.
        AnalyticsConstants.formSession = formSession
        try {
            BatteryDataCollector(activity).collectBatteryInformation()
        } catch (exception: Exception) {
            // No battery broadcast to read (e.g. no battery): the session goes without it.
            Utils.logException(javaClass.simpleName, exception)
        }
        Utils.addOrientationSession(formSession, activity)
        Utils.addSensorData(formSession, activity)
        formSession.is_rooted = Utils.isDeviceRooted()
        formSession.screen_start_timestamp = AnalyticsConstants.screenStartTimestamp
        formSession.screen_name = AnalyticsConstants.screenName
        // First post of this session; it is posted again, with its end fields, when the screen is
        // left.
        PostData(Utils.postPayload, activity)

        if (activity is FragmentActivity) {
            fragmentAnalytics = FragmentAnalytics(activity)
            fragmentAnalytics!!.registerFragmentCallbacks(activity.supportFragmentManager)
        }
        // Not kept: the watchers it adds record into shared companion state.
        AnalyticsCollector(activity.window.decorView, activity)
    }

    /**
     * With a fragment on screen, FragmentAnalytics posts it on the fragment pause that follows
     * and then detaches; otherwise the activity's own session is submitted and posted here.
     */
    private fun leaveScreen(activity: Activity) {
        val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager
        // A null manager (not a FragmentActivity) counts as no fragment shown.
        val hasResumedFragment = fragmentManager?.fragments?.any { it.isResumed } == true
        if (fragmentAnalytics != null && fragmentManager != null) {
            if (hasResumedFragment) {
                AnalyticsConstants.isActivityPaused = true
            } else {
                fragmentAnalytics!!.unRegisterFragmentCallbacks(fragmentManager)
            }
        }
        // Dropped in both branches; the next resume builds a fresh one.
        fragmentAnalytics = null
        if (hasResumedFragment) {
            return
        }
        AnalyticsConstants.formSession = AnalyticsConstants.formSession ?: FormSession()
        val formSession = AnalyticsConstants.formSession!!
        // Input goes in before the stamps and the post, so it is part of this payload.
        AnalyticsCollector(activity).submitInputSession()
        formSession.submission_type = "Tapped"
        formSession.submission_timestamp = TimeUtils.currentTime
        formSession.screen_stop_timestamp = formSession.submission_timestamp
        formSession.screen_start_timestamp = AnalyticsConstants.screenStartTimestamp
        formSession.screen_name = AnalyticsConstants.screenName
        // E.g. start 1000 and submission 4500 give 3500 ms; 0 when no screen start was recorded.
        formSession.ms_screen_total_time = TimeUtils.getTimeDiff(
            AnalyticsConstants.screenStartTimestamp,
            formSession.submission_timestamp
        )
        PostData(Utils.postPayload, activity)
    }
}
