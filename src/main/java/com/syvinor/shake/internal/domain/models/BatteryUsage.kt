package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A black-box sample. */
class BatteryUsage(
    @Expose @SerializedName("status") val status: String,
    @Expose @SerializedName("level") val level: Int,
    @Expose @SerializedName("time") override val timeOccurred: String,
) : TimeOccurred, Serializable
