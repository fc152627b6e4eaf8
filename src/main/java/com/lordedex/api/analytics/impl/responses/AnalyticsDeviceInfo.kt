/*
 * Describes the device for analytics JSON. Every field is marked @Expose, so Gson writes each one
 * even when it is set to skip fields without that annotation.
 */
package com.lordedex.api.analytics.impl.responses

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AnalyticsDeviceInfo(
    @Expose @SerializedName("os_version")
    private val osVersion: String,
    @Expose @SerializedName("model")
    private val model: String,
    @Expose @SerializedName("manufacturer")
    private val manufacturer: String,
    @Expose @SerializedName("version")
    private val version: Int,
    @Expose @SerializedName("advertising_id")
    private val advertisingId: String? = "",
    @Expose @SerializedName("uuid")
    private val uuid: String = "",
    @Expose @SerializedName("device_id")
    private val deviceId: String? = "",
    @Expose @SerializedName("os") @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val os: String = "Android"
)  {
    /**
     * Lets code in the same module read the private uuid without making that field public.
     */
    internal val UUID: String
        get() = uuid

}
