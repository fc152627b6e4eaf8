/*
 * Wraps the device details so that Gson writes them as a JSON object nested under a "device" key.
 */
package com.lordedex.api.analytics.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AnalyticsDeviceContext(
    @Expose @SerializedName("device")
    private val deviceInfo: AnalyticsDeviceInfo
)
