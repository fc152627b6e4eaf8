/*
 * Models one batch of analytics events for Gson serialization, together with the batch's session,
 * tenant, timestamp and metadata. userId is nullable.
 */
package com.lordedex.api.analytics.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * metadata is typed Map<String, Any>, so Gson serializes each value according to its runtime type.
 */
data class AnalyticsLog(
    @Expose @SerializedName("type")
    private val type: String,
    @Expose @SerializedName("timestamp")
    private val timestamp: String,
    @Expose @SerializedName("session_id")
    private val session_id: String,
    @Expose @SerializedName("tenant_id")
    private val tenantId: String,
    @Expose @SerializedName("events")
    private val events: List<AnalyticsLogEvent>,
    @Expose @SerializedName("metadata")
    private val metadata: Map<String, Any>,
    @Expose @SerializedName("user_id")
    private val userId: Long?
)
