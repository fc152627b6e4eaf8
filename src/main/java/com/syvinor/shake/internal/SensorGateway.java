package com.syvinor.shake.internal;

import android.hardware.Sensor;

/**
 * Wrapper around {@link android.hardware.SensorManager}.
 */
public interface SensorGateway {
    /**
     * Wrapper around {@link android.hardware.SensorManager#getDefaultSensor(int)}
     */
    Sensor getDefaultSensor(int type);

    /**
     * Wrapper around {@link android.hardware.SensorManager#registerListener(android.hardware.SensorEventListener, Sensor, int)}
     */
    void registerListener(ShakeDetector shakeDetector, Sensor sensor, int samplingPeriodUs);

    /**
     * Wrapper around {@link android.hardware.SensorManager#unregisterListener(android.hardware.SensorEventListener, Sensor)}
     */
    void unregisterListener(ShakeDetector shakeDetector, Sensor sensor);
}
