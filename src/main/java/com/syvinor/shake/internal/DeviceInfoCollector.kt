package com.syvinor.shake.internal

import android.app.Application
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo

/** A one-line description of the device, for the library's log. */
internal class DeviceInfoCollector(private val application: Application, private val deviceInfo: DeviceInfo) {
    fun describe(): String =
        "${deviceInfo.manufacturer} ${deviceInfo.model}, Android ${deviceInfo.osVersion}, ${deviceInfo.locale}, ${application.packageName}"
}
