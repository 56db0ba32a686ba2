/*
 * Gathers a device profile (build, display, locale, time zone, root check, app package and
 * version) tagged with the configured merchant, environment and session, turns it into JSON with
 * Gson and queues it through PostData. linkedMapOf keeps the keys in the order they are declared.
 * The returned status says only whether the profile was built and queued.
 */
package com.jalvafen.api.analytics

import android.content.Context
import android.os.Build

import com.google.gson.Gson
import com.jalvafen.api.analytics.network.PostData
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils

import java.util.Locale
import java.util.TimeZone

/**
 * Collects the device profile for the configured merchant and session and posts it.
 */
class DeviceDataCollector(private val context: Context) {

    enum class CollectionStatus {
        NOT_STARTED,
        COMPLETED,
        FAILED
    }

    /** FAILED without a merchant id or session id, or when the device cannot be read. */
    fun collect(): CollectionStatus {
        // A merchant id of 0, or a null or empty session id, counts as not configured; nothing is
        // read or posted then.
        if (AnalyticsCollector.configuredMerchantId == 0 || AnalyticsCollector.configuredSessionId.isNullOrEmpty()) {
            return CollectionStatus.FAILED
        }
        // The try also covers building the map, so a failing getPackageInfo or getString ends in
        // FAILED rather than a crash.
        return try {
            PostData(Gson().toJson(deviceData()), context)
            // A later network or HTTP failure is only logged by PostData and leaves this status
            // unchanged.
            CollectionStatus.COMPLETED
        } catch (exception: Exception) {
            Utils.logException(javaClass.simpleName, exception)
            CollectionStatus.FAILED
        }
    }

    private fun deviceData(): Map<String, Any?> {
        val metrics = context.resources.displayMetrics
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return linkedMapOf(
            "merchant_id" to AnalyticsCollector.configuredMerchantId,
            "environment" to AnalyticsCollector.configuredEnvironment,
            "session_id" to AnalyticsCollector.configuredSessionId,
            "collection_timestamp" to TimeUtils.currentTime,
            "device_manufacturer" to Build.MANUFACTURER,
            "device_model" to Build.MODEL,
            "os_version" to Build.VERSION.RELEASE,
            "sdk_int" to Build.VERSION.SDK_INT,
            "screen_width_px" to metrics.widthPixels,
            "screen_height_px" to metrics.heightPixels,
            "screen_density_dpi" to metrics.densityDpi,
            "locale" to Locale.getDefault().toLanguageTag(),
            "time_zone" to TimeZone.getDefault().id,
            "is_rooted" to Utils.isDeviceRooted(),
            "app_package" to context.packageName,
            "app_version" to packageInfo.versionName
        )
    }
}
