package com.lordedex.api.analytics.impl.responses

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * If advertisingId and deviceId are omitted they become empty strings, but either can still be
 * passed as null. uuid never holds null.
 */
data class AnalyticsDeviceInfo(
    @a_2 @c_2("os_version")
    private val osVersion: String,
    @a_2 @c_2("model")
    private val model: String,
    @a_2 @c_2("manufacturer")
    private val manufacturer: String,
    @a_2 @c_2("version")
    private val version: Int,
    @a_2 @c_2("advertising_id")
    private val advertisingId: String? = "",
    @a_2 @c_2("uuid")
    private val uuid: String = "",
    @a_2 @c_2("device_id")
    private val deviceId: String? = "",
    @a_2 @c_2("os") @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val os: String = "Android"
)  {
    /**
     * Gives internal read access to the private uuid.
     */
    internal val UUID: String
        get() = uuid

}
