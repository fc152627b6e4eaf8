package com.lordedex.api.analytics.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only category, subcategory and data are readable within the module. code may be null.
 */
data class AnalyticsLogEvent(
    @a_2 @c_2("timestamp")
    private val timestamp: String,
    @a_2 @c_2("category")
    internal val category: String,
    @a_2 @c_2("subcategory")
    internal val subcategory: String,
    @a_2 @c_2("data")
    internal val data: Map<String, Any>,
    @a_2 @c_2("code")
    private val code: Map<String,String>?
)
