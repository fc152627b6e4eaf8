package com.lordedex.api.analytics.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds a single AnalyticsDeviceInfo, which is private here and has no accessor.
 */
data class AnalyticsDeviceContext(
    @a_2 @c_2("device")
    private val deviceInfo: AnalyticsDeviceInfo
)
