package com.jalvafen.api.analytics

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Singleton: only the context passed on first use is kept. Later calls reuse that instance and
 * ignore their context.
 */
class SensorData private constructor(context: Context) : SensorEventListener {

    private var isDeviceInMotion = false

    private var isDeviceInMotionWithGyro = false

    private var isDeviceInMotionWithAccel = false

    private var isDeviceInMotionWithMagne = false

    private var lastAccelValues: FloatArray? = null

    private var lastMagneValues: FloatArray? = null

    private var sensorManager: SensorManager

    init {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    companion object {

        var sensorData: SensorData? = null

        fun getSensorDataObj(context: Context): SensorData {
            if (sensorData == null) {
                sensorData = SensorData(context)
            }
            return sensorData!!
        }
    }

    fun registerAllSensors() { // registeres all 3 sensors (gyro scope, accelerometer, magnetometer)
        registerGyroscopeSensor()
        registerAccelerometerSensor()
        registerMagnetometerSensor()
    }

    private fun registerGyroscopeSensor() { // register gyroscope sensor
        // Sensors the device lacks are skipped, and their per-sensor flag stays false.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            sensorManager.registerListener(
                this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    private fun registerAccelerometerSensor() { // register Accelerometer sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            sensorManager.registerListener(
                this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    private fun registerMagnetometerSensor() { // register magnetometer sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            sensorManager.registerListener(
                this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    fun unRegisterAllSensors() {
        // One call detaches this listener from every sensor. All flags are reset so no reading
        // outlives the registration.
        sensorManager.unregisterListener(this)
        isDeviceInMotion = false
        isDeviceInMotionWithGyro = false
        isDeviceInMotionWithAccel = false
        isDeviceInMotionWithMagne = false
        lastAccelValues = null
        lastMagneValues = null
    }

    fun deviceInMotion(): Boolean { // isDeviceMoving or not
        return isDeviceInMotion
    }

    fun deviceInMotionWithGyro(): Boolean { // check if device is moving with gyroscope
        return isDeviceInMotionWithGyro
    }

    fun deviceInMotionWithAccel(): Boolean { // check if device is moving with Accelerometer
        return isDeviceInMotionWithAccel
    }

    fun deviceInMotionWithMagne(): Boolean { // check if device is moving with Magnetometer
        return isDeviceInMotionWithMagne
    }

    /**
     * Accuracy changes are ignored; only values feed the flags.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }


    /**
     * isDeviceInMotion is shared by all three sensors and reflects only the most recent event from
     * any of them. For the gyroscope any non-zero axis counts as motion. The accelerometer and the
     * magnetometer read gravity and the earth's field even at rest, so for them only a change
     * since that sensor's previous reading counts.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        // The !! assumes the framework never delivers a null event.
        when (event!!.sensor.type) {
            Sensor.TYPE_GYROSCOPE -> {
                isDeviceInMotion =
                    event.values[0] != 0.0f || event.values[1] != 0.0f || event.values[2] != 0.0f
                isDeviceInMotionWithGyro = isDeviceInMotion
            }
            Sensor.TYPE_ACCELEROMETER -> {
                isDeviceInMotion = lastAccelValues?.contentEquals(event.values) == false
                lastAccelValues = event.values.clone()
                isDeviceInMotionWithAccel = isDeviceInMotion
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                isDeviceInMotion = lastMagneValues?.contentEquals(event.values) == false
                lastMagneValues = event.values.clone()
                isDeviceInMotionWithMagne = isDeviceInMotion
            }
        }
    }
}
