/*
 * Takes a snapshot of the device battery and appends it as one BatterySession to the shared form
 * session held in AnalyticsConstants. The constructor reads the last sticky ACTION_BATTERY_CHANGED
 * broadcast once. The private getters turn that broadcast's extras into labels and scaled numbers,
 * while BatteryManager and PowerManager supply live current, charge counter, charge-time and saver
 * readings. Fields read from the broadcast therefore reflect battery state as of construction, not
 * as of collectBatteryInformation. The companion object keeps one shared BatteryInfoReceiver so
 * that registering and unregistering act on the same instance.
 */
package com.jalvafen.api.analytics

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager

import com.jalvafen.api.analytics.model.BatterySession
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils

class BatteryDataCollector(var context: Context) {

    /**
     * Passing a null receiver registers nothing and only returns the current sticky battery
     * broadcast. The !! throws NullPointerException if none is returned, so construction fails
     * instead of producing a collector with no data.
     */
    private var intent: Intent = context.registerReceiver(
        null,
        IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    )!!

    /**
     * An internal framework class outside the public SDK, so getBatteryCapacity can only reach it
     * by reflection.
     */
    private val POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile"

    private var batteryManager: BatteryManager? = null

    init {
        // Stays null below Lollipop. The methods that dereference it with !! are only called
        // behind matching version checks in collectBatteryInformation.
        batteryManager =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager // By using Lollipop service
            } else {
                null
            }
    }


    /**
     * A missing extra gives -1, and any value not listed here, such as BATTERY_HEALTH_UNKNOWN,
     * falls through to "UNKNOWN".
     */
    private fun getBatteryHealth(): String {
        val batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
        var healthString = "UNKNOWN"
        when (batteryHealth) {
            BatteryManager.BATTERY_HEALTH_COLD -> healthString = "COLD"
            BatteryManager.BATTERY_HEALTH_GOOD -> healthString = "GOOD"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> healthString = "OVERHEAT"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> healthString = "OVER VOLTAGE"
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> healthString = "FAILED"
            BatteryManager.BATTERY_HEALTH_DEAD -> healthString = "DEAD"
        }
        return healthString
    }

    private fun getBatteryState(): String {
        var chargingState = "UNKNOWN"
        val state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        when (state) {
            BatteryManager.BATTERY_STATUS_CHARGING -> chargingState = "CHARGING"
            BatteryManager.BATTERY_STATUS_FULL -> chargingState = "FULL"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> chargingState = "NOT CHARGING"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> chargingState = "DISCHARGING"
            BatteryManager.BATTERY_STATUS_UNKNOWN -> chargingState = "UNKNOWN"
        }
        return chargingState
    }

    /**
     * EXTRA_PLUGGED is 0 when the device runs on battery, hence the literal 0 case. A missing
     * extra gives -1, which, like any unlisted plug type, yields "UNKNOWN".
     */
    private fun getPowerSource(): String {
        var sourceString = "UNKNOWN"
        val source = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        when (source) {
            0 -> sourceString = "DEVICE BATTERY"
            BatteryManager.BATTERY_PLUGGED_AC -> sourceString = "AC"
            BatteryManager.BATTERY_PLUGGED_USB -> sourceString = "USB"
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> sourceString = "WIRELESS"
        }
        return sourceString
    }

    /**
     * Divides the raw level by 100 without using EXTRA_SCALE, so a level of 85 gives 0.85. A
     * missing extra gives -1 / 100 = -0.01.
     */
    private fun getBatteryLevel(): Float {
        var level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1).toFloat()
        return level / 100
    }

    private fun getBatteryVoltage(): Int {
        return intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
    }

    /**
     * The extra is in tenths of a degree Celsius, so 253 becomes 25.3. A missing extra gives 0.0.
     */
    private fun getBatteryTemperature(): Float {
        var temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0).toFloat()
        return temperature / 10
    }

    private fun getBatteryTechnology(): String? {
        return intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
    }

    /**
     * Builds a PowerProfile with the context and calls getAveragePower("battery.capacity")
     * reflectively. Any failure, whether the class, constructor or method lookup or the Double
     * cast, is printed and leaves 0.0.
     */
    private fun getBatteryCapacity(): Double {
        var batteryCapacity = 0.0;
        try {
            val powerProfile = Class.forName(POWER_PROFILE_CLASS)
                .getConstructor(Context::class.java).newInstance(context)
            batteryCapacity = Class.forName(POWER_PROFILE_CLASS)
                .getMethod("getAveragePower", String::class.java).invoke(
                    powerProfile,
                    "battery.capacity"
                ) as Double

        } catch (e : Exception) {
            e.printStackTrace()
        }
        return batteryCapacity
    }

    /**
     * computeChargeTimeRemaining returns a Long, which toInt truncates. collectBatteryInformation
     * only calls this on P and above.
     */
    private fun getBatteryChargeTimeRemaining(): Int { // charge time remaining is in ms
        return batteryManager!!.computeChargeTimeRemaining().toInt()
    }

    private fun isBatterySaverMode(): Boolean {
        // isPowerSaveMode needs Lollipop, which matches the gate around the only call site.
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isPowerSaveMode
    }

    /**
     * Defaults to 1 when the extra is absent. The scale is stored next to the level but never
     * applied to it.
     */
    private fun getBatteryScale(): Int {
        return intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1)
    }

    private fun getBatteryCurrent(): Int { // current unit is microAmperes
        return batteryManager!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
    }

    private fun getBatteryChargeCounter(): Int { // property charge counter  unit counter microamperehour
        return batteryManager!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
    }

    /**
     * Does nothing unless batteryDataCollectionFlag is set and the broadcast carries a non-empty
     * technology string; in that case the form session is left untouched. Each call that gets past
     * both checks appends one new BatterySession, so repeated calls accumulate entries.
     */
    fun collectBatteryInformation() {
        if (AnalyticsConstants.batteryDataCollectionFlag) {
            val batteryTechnology = getBatteryTechnology()

            if (!batteryTechnology.isNullOrEmpty()) {
                // Creates the shared form session and its battery list on first use, so the add at
                // the end of this block never meets a null list.
                AnalyticsConstants.formSession = AnalyticsConstants.formSession ?: FormSession()
                AnalyticsConstants.formSession!!.battery_sessions =
                    AnalyticsConstants.formSession!!.battery_sessions ?: ArrayList()
                val batterySessionObj = BatterySession()
                batterySessionObj.battery_session_id = Utils.getUUID()
                batterySessionObj.battery_timestamp = TimeUtils.currentTime
                batterySessionObj.battery_health = getBatteryHealth()
                batterySessionObj.battery_level = getBatteryLevel()
                batterySessionObj.battery_source = getPowerSource()
                batterySessionObj.battery_technology = getBatteryTechnology()
                batterySessionObj.battery_temperature_degrees_celsius = getBatteryTemperature()
                batterySessionObj.battery_state = getBatteryState()
                batterySessionObj.battery_voltage_millivolts = getBatteryVoltage()
                batterySessionObj.battery_capacity_milliamp_hour = getBatteryCapacity()
                batterySessionObj.battery_scale = getBatteryScale()
                // Fields behind these API checks keep their BatterySession defaults on older
                // devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    batterySessionObj.battery_charge_time_remaining_ms =
                        getBatteryChargeTimeRemaining()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    batterySessionObj.is_battery_saver_mode = isBatterySaverMode()
                    batterySessionObj.battery_property_current_now_microamps =
                        getBatteryCurrent()
                    batterySessionObj.battery_property_charge_counter_microamp_hour =
                        getBatteryChargeCounter()
                }
                AnalyticsConstants.formSession!!.battery_sessions!!.add(batterySessionObj)
            }
        }
    }


    companion object {

        /**
         * Shared by every collector and created lazily by getBatteryReceiver, so register and
         * unregister always see the same object.
         */
        var batteryInfoReceiver: BatteryInfoReceiver? = null

        private fun getBatteryReceiver(): BatteryInfoReceiver {
            if (batteryInfoReceiver == null) {
                batteryInfoReceiver = BatteryInfoReceiver()
            }
            return batteryInfoReceiver!!
        }

        /**
         * Each call registers that same instance again for these four actions.
         */
        fun registerAllReceivers(context: Context) { // registers the battery receiver for power and battery level broadcasts
            val batteryFilters = IntentFilter()
            batteryFilters.addAction(Intent.ACTION_POWER_CONNECTED)
            batteryFilters.addAction(Intent.ACTION_POWER_DISCONNECTED)
            batteryFilters.addAction(Intent.ACTION_BATTERY_LOW)
            batteryFilters.addAction(Intent.ACTION_BATTERY_OKAY)
            context.registerReceiver(
                getBatteryReceiver(), batteryFilters
            )
        }

        /**
         * The shared instance must have been registered through registerAllReceivers first;
         * otherwise the framework throws IllegalArgumentException.
         */
        fun unRegisterReceivers(context: Context) { // unregister battery receiver
            context.unregisterReceiver(getBatteryReceiver())
        }
    }
}
