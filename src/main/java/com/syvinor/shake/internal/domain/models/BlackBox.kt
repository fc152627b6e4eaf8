package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The device's state over the minute before a report. */
class BlackBox(
    @Expose @SerializedName("memory") val memoryUsages: List<MemoryUsage>,
    @Expose @SerializedName("app_memory") val appMemoryUsages: List<AppMemoryUsage>,
    @Expose @SerializedName("disk") val diskUsages: List<DiskUsage>,
    @Expose @SerializedName("battery") val batteryUsages: List<BatteryUsage>,
    @Expose @SerializedName("network") val networkUsages: List<NetworkUsage>,
    @Expose @SerializedName("orientation") val orientations: List<Orientation>,
) : Serializable
