package com.jalvafen.api.analytics.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.Log

import com.google.gson.Gson
import com.jalvafen.api.analytics.AnalyticsCollector
import com.jalvafen.api.analytics.AnalyticsConstants
import com.jalvafen.api.analytics.SensorData
import com.jalvafen.api.analytics.model.FormSession

import java.io.File
import java.util.UUID

object Utils {

    /** Places where a su binary sits on rooted devices. */
    private val SU_PATHS = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su",
        "/su/bin/su", "/system/app/Superuser.apk"
    )

    /**
     * A new random id on every call.
     */
    fun getUUID(): String {
        return UUID.randomUUID().toString()
    }

    /** Adds the activity's current orientation to the form session, if there is one. */
    fun addOrientationSession(formSession: FormSession?, activity: Activity) {
        if (formSession == null) {
            return
        }
        val orientationSession = FormSession.OrientationSession()
        // Only portrait and landscape are named; any other value is posted as "UNDEFINED".
        orientationSession.orientation = when (activity.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
            Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
            else -> "UNDEFINED"
        }
        orientationSession.orientation_timestamp = TimeUtils.currentTime
        // The list is created on first use; later calls append.
        formSession.orientation_sessions = formSession.orientation_sessions ?: ArrayList()
        formSession.orientation_sessions!!.add(orientationSession)
    }

    /**
     * Copies the motion flags of the registered sensors into the form session. The sensor
     * singleton is given the application context, so it never keeps an activity.
     */
    fun addSensorData(formSession: FormSession, context: Context) {
        val sensorData = SensorData.getSensorDataObj(context.applicationContext)
        // The flags are read once, when the screen starts.
        formSession.is_device_in_motion = sensorData.deviceInMotion()
        formSession.is_device_in_motion_gyroscope = sensorData.deviceInMotionWithGyro()
        formSession.is_device_in_motion_accelerometer = sensorData.deviceInMotionWithAccel()
        formSession.is_device_in_motion_magnetometer = sensorData.deviceInMotionWithMagne()
    }

    /** Test-keys build or a su binary in a usual place. */
    fun isDeviceRooted(): Boolean {
        val tags = Build.TAGS
        // TAGS can be null. A test-keys build alone counts as rooted.
        if (tags != null && tags.contains("test-keys")) {
            return true
        }
        // Only existence is checked; nothing at these paths is run.
        return SU_PATHS.any { File(it).exists() }
    }

    /** The current form session with the merchant, environment and session it belongs to, as JSON. */
    val postPayload: String
        get() = Gson().toJson(
            linkedMapOf(
                "merchant_id" to AnalyticsCollector.configuredMerchantId,
                "environment" to AnalyticsCollector.configuredEnvironment,
                "session_id" to AnalyticsCollector.configuredSessionId,
                "track_login_event" to AnalyticsCollector.loginTracking,
                "form_session_id" to AnalyticsConstants.formSessionId,
                "form_session" to AnalyticsConstants.formSession
            )
        )

    fun logException(tag: String, exception: Exception) {
        // Logged at error level, with the stack trace attached.
        Log.e(tag, exception.toString(), exception)
    }
}
