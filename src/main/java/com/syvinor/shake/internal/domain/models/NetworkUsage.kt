package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A black-box sample. */
class NetworkUsage(
    @Expose @SerializedName("type") val type: String,
    @Expose @SerializedName("ssid") val ssid: String,
    @Expose @SerializedName("time") override val timeOccurred: String,
) : TimeOccurred, Serializable
