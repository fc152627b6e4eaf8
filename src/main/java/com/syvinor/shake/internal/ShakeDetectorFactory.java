/*
 * Builds a new ShakeDetector bound to the given listener on every call.
 */
package com.syvinor.shake.internal;

/**
 * Creates {@link ShakeDetector} instances.
 */
public class ShakeDetectorFactory {
    public ShakeDetector createShakeDetector(ShakeDetector.ShakeListener listener) {
        return new ShakeDetector(listener);
    }
}
