/*
 * Runnable whose each run simply calls LocationUtil.execute once.
 */
package com.lordedex.api.impl.utils;

public final class LocationUtilTask implements Runnable {
    @Override
    public final void run() {
        LocationUtil.execute();
    }
}
