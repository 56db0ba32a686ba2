package com.jalvafen.api.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jalvafen.api.analytics.utils.Utils

/**
 * Registered by BatteryDataCollector.registerAllReceivers for power connected/disconnected and
 * battery low/okay: each of these adds a fresh battery snapshot to the current form session.
 */
class BatteryInfoReceiver : BroadcastReceiver() {

    /**
     * Runs on the main thread. A failed read is logged here, so it does not escape the receiver.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            BatteryDataCollector(context).collectBatteryInformation()
        } catch (exception: Exception) {
            Utils.logException(javaClass.simpleName, exception)
        }
    }
}
