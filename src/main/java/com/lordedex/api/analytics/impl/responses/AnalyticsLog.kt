package com.lordedex.api.analytics.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is private with no accessor. userId may be null, and timestamp is kept as a String.
 */
data class AnalyticsLog(
    @a_2 @c_2("type")
    private val type: String,
    @a_2 @c_2("timestamp")
    private val timestamp: String,
    @a_2 @c_2("session_id")
    private val session_id: String,
    @a_2 @c_2("tenant_id")
    private val tenantId: String,
    @a_2 @c_2("events")
    private val events: List<AnalyticsLogEvent>,
    @a_2 @c_2("metadata")
    private val metadata: Map<String, Any>,
    @a_2 @c_2("user_id")
    private val userId: Long?
)
