/*
 * Holds analytics reporting limits parsed from JSON. Either limit is null when its key is absent.
 */
package com.lordedex.api.analytics.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AnalyticsSettings (
    @Expose @SerializedName("minimum_reporting_interval")
    internal val reportingInterval : Int?,
    @SerializedName("maximum_batch_size")
    internal val batchSize : Int?
)
