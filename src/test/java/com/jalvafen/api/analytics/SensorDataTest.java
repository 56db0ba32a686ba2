package com.jalvafen.api.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;

import androidx.test.core.app.ApplicationProvider;

import com.torvelor.host.HostTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(HostTestRunner.class)
public class SensorDataTest {

    /** The device data's motion flags: what a sensor reads at rest is no motion, a change is. */
    @Test
    public void gravityAndTheEarthsFieldOfADeviceAtRestAreNoMotion() {
        SensorData sensors = SensorData.Companion.getSensorDataObj(ApplicationProvider.getApplicationContext());
        sensors.unRegisterAllSensors();
        // A phone lying flat on a table: gravity on z, the earth's field on y and z.
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD};
        float[][] atRest = {{0f, 0f, 9.81f}, {0f, 22f, -40f}};
        for (int i = 0; i < types.length; i++) {
            Sensor sensor = ShadowSensor.newInstance(types[i]);
            sensors.onSensorChanged(SensorEventBuilder.newBuilder(sensor, atRest[i].clone()).build());
            sensors.onSensorChanged(SensorEventBuilder.newBuilder(sensor, atRest[i].clone()).build());
            assertFalse(sensors.deviceInMotion());
            float[] moved = atRest[i].clone();
            moved[0] = 1.5f;
            sensors.onSensorChanged(SensorEventBuilder.newBuilder(sensor, moved).build());
            assertTrue(sensors.deviceInMotion());
        }
        assertTrue(sensors.deviceInMotionWithAccel() && sensors.deviceInMotionWithMagne());
    }
}
