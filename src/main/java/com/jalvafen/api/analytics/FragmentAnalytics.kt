/*
 * Tracks screen-level analytics per fragment by hooking FragmentManager lifecycle callbacks for
 * the given activity. A resumed fragment that has a view starts a new screen in the shared
 * AnalyticsConstants state: a fresh session id, start time and class name, plus battery,
 * orientation, sensor and root data. It then posts and attaches an AnalyticsCollector to the view.
 * A paused fragment closes that screen by submitting input, stamping the submission time, stop
 * time and total screen time, and posting again. Once the activity is marked paused, the next
 * fragment pause unregisters the callbacks and clears that mark.
 */
package com.jalvafen.api.analytics

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.network.PostData
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils

// Class to collect analytics at fragment level when collectAnalyticsScreenLevel flag is set to true
class FragmentAnalytics(private var activity: Activity) {

    private val fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
                super.onFragmentResumed(fragmentManager, fragment)
                // Exceptions are logged here rather than thrown out of the lifecycle callback into
                // the fragment machinery.
                try {
                    val view = fragment.view

                    // Fragments without a view start no screen. While the flag is false, screens
                    // are skipped until the next pause sets it back to true.
                    if ((view != null) && AnalyticsConstants.collectAnalyticsScreenLevel) {
                        // Every resume gets a new session id, even when an existing formSession
                        // object is reused below.
                        AnalyticsConstants.formSessionId = Utils.getUUID()
                        AnalyticsConstants.screenStartTimestamp = TimeUtils.currentTime
                        // The simple class name becomes the screen name, so two instances of one
                        // fragment class report the same name.
                        AnalyticsConstants.screenName = fragment.javaClass.simpleName
                        AnalyticsConstants.formSession =
                            AnalyticsConstants.formSession ?: FormSession()
                        BatteryDataCollector(activity as Context).collectBatteryInformation()
                        Utils.addOrientationSession(AnalyticsConstants.formSession, activity)
                        Utils.addSensorData(AnalyticsConstants.formSession!!, activity as Context)
                        AnalyticsConstants.formSession!!.is_rooted = Utils.isDeviceRooted()
                        AnalyticsConstants.formSession!!.screen_start_timestamp =
                            AnalyticsConstants.screenStartTimestamp
                        AnalyticsConstants.formSession!!.screen_name = AnalyticsConstants.screenName
                        // Constructed only for its side effect; the instance is discarded.
                        PostData(Utils.postPayload, activity as Context)
                        // Guards the !! on the next line, because a view being present does not by
                        // itself make context non-null in this check.
                        if (fragment.context != null) {
                            AnalyticsCollector(view, fragment.context!!)
                        }
                    }
                } catch (exceptionObj: Exception) {
                   Utils.logException(javaClass.simpleName, exceptionObj)
                }
            }

            override fun onFragmentPaused(fragmentManager: FragmentManager, f: Fragment) {
                super.onFragmentPaused(fragmentManager, f)
                try {
                    // Consumes the activity-paused mark: unRegisterFragmentCallbacks resets it to
                    // false, so only one fragment pause unregisters.
                    if (AnalyticsConstants.isActivityPaused) {
                        unRegisterFragmentCallbacks(fragmentManager)
                    }
                    if (AnalyticsConstants.collectAnalyticsScreenLevel) {
                        AnalyticsConstants.formSession =
                            AnalyticsConstants.formSession ?: FormSession()
                        val collObj = AnalyticsCollector(activity as Context)
                        collObj.submitInputSession()
                        AnalyticsConstants.formSession!!.submission_type = "Tapped"
                        // The submission time must be set before ms_screen_total_time, because
                        // that diff reads it as its end point and the screen start stamped on
                        // resume as its beginning.
                        AnalyticsConstants.formSession!!.submission_timestamp =
                            TimeUtils.currentTime
                        AnalyticsConstants.formSession!!.screen_stop_timestamp =
                            TimeUtils.currentTime
                        AnalyticsConstants.formSession!!.screen_start_timestamp =
                            AnalyticsConstants.screenStartTimestamp
                        AnalyticsConstants.formSession!!.screen_name = AnalyticsConstants.screenName
                        AnalyticsConstants.formSession!!.ms_screen_total_time = TimeUtils.getTimeDiff(
                            AnalyticsConstants.screenStartTimestamp,
                            AnalyticsConstants.formSession!!.submission_timestamp
                        )
                        PostData(Utils.postPayload, activity as Context)
                    }
                    // Runs after every pause, even when collection was off for this screen, so the
                    // next resumed fragment is tracked again.
                    AnalyticsConstants.collectAnalyticsScreenLevel = true
                } catch (exceptionObj: Exception) {
                    Utils.logException(javaClass.simpleName, exceptionObj)
                }
            }
        }

    fun registerFragmentCallbacks(fragmentManager: FragmentManager) {
        // With recursive set to false, only fragments held directly by this manager trigger the
        // callbacks; child fragments need their own registration.
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
    }

    fun unRegisterFragmentCallbacks(fragmentManager: FragmentManager) {
        fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        // Clearing the mark here keeps later pauses from unregistering again.
        AnalyticsConstants.isActivityPaused = false
    }

}
