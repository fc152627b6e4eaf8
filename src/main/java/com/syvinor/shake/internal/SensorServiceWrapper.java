/*
 * Adapts the system SensorManager to the SensorGateway interface, so ShakeDetector depends only on
 * that interface.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorServiceWrapper {
    private final SensorManager sensorManager;

    public SensorServiceWrapper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public SensorGateway getSensorGateway() {
        // Each call builds a new anonymous gateway, all delegating straight to the one
        // SensorManager fetched in the constructor.
        return new SensorGateway() {
            @Override
            public Sensor getDefaultSensor(int type) {
                return sensorManager.getDefaultSensor(type);
            }

            @Override
            public void registerListener(ShakeDetector shakeDetector, Sensor sensor, int samplingPeriodUs) {
                sensorManager.registerListener(shakeDetector, sensor, samplingPeriodUs);
            }

            @Override
            public void unregisterListener(ShakeDetector shakeDetector, Sensor sensor) {
                sensorManager.unregisterListener(shakeDetector, sensor);
            }
        };
    }
}
