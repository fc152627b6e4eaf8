package com.lordedex.api.analytics.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both values can be null and are readable only within the module.
 */
data class AnalyticsSettings (
    @a_2 @c_2("minimum_reporting_interval")
    internal val reportingInterval : Int?,
    @c_2("maximum_batch_size")
    internal val batchSize : Int?
)
