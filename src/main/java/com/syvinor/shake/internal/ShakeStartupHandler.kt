package com.syvinor.shake.internal

import android.app.Application
import com.syvinor.shake.internal.utils.ShakeLogger

/** Runs last in Shake.start: writes the device and SDK facts to the library's log. */
internal class ShakeStartupHandler(private val application: Application, private val deviceInfoCollector: DeviceInfoCollector) {
    fun start() {
        val info = ShakeState.getShakeInfo()
        ShakeLogger.info("Shake ${info?.versionName} (${info?.versionCode}) on ${deviceInfoCollector.describe()}")
    }
}
