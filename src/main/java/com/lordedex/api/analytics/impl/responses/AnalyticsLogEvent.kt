/*
 * Represents one analytics event inside an AnalyticsLog, carrying a category, a subcategory,
 * free-form data and an optional code map.
 */
package com.lordedex.api.analytics.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * category, subcategory and data are internal so that module code can read them; timestamp and
 * code stay private.
 */
data class AnalyticsLogEvent(
    @Expose @SerializedName("timestamp")
    private val timestamp: String,
    @Expose @SerializedName("category")
    internal val category: String,
    @Expose @SerializedName("subcategory")
    internal val subcategory: String,
    @Expose @SerializedName("data")
    internal val data: Map<String, Any>,
    @Expose @SerializedName("code")
    private val code: Map<String,String>?
)
