/*
 * Models one analytics record for Gson, nesting AnalyticsApplicationData and AnalyticsDeviceInfo,
 * and is a separate type from the AnalyticsData in interfaces.models that the handler methods
 * take.
 */
package com.lordedex.api.analytics.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * userId is the only nullable field; Gson leaves null fields out of its output unless the Gson
 * instance was built with serializeNulls.
 */
data class AnalyticsData(
    @Expose @SerializedName("type") val type: String = "MA.SESSION_CREATION",
    @Expose @SerializedName("timestamp") val timestamp: String,
    @Expose @SerializedName("role") val role: String = "customer",
    @Expose @SerializedName("role_object_id") val roleObjectId: Long = 5,

    @Expose @SerializedName("user_id") val userId: Long?,
    @Expose @SerializedName("session_id") val session_id: String,

    @Expose @SerializedName("tenant_id") val tenantId: String,

    @Expose @SerializedName("application") val application: AnalyticsApplicationData,
    @Expose @SerializedName("metadata") val metadata: Map<String, Any>,

    @Expose @SerializedName("locale") val locale: String,
    @Expose @SerializedName("device") val device: AnalyticsDeviceInfo
)
