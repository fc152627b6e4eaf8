/*
 * Holds app and SDK build details for Gson under the SerializedName keys; each field defaults to
 * "1.0.0" when not passed and, being private, shows only through serialization, equals and
 * toString.
 */
package com.lordedex.api.analytics.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AnalyticsApplicationData(
    @Expose @SerializedName("app_version") private val appVersion: String = "1.0.0",
    @Expose @SerializedName("app_build") private val appBuild: String = "1.0.0",
    @Expose @SerializedName("sdk_build") private val sdkBuild: String = "1.0.0",
    @Expose @SerializedName("target") private val target: String = "1.0.0",
    @Expose @SerializedName("sdk_version") private val sdkVersion: String = "1.0.0"
)
