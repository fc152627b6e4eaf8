package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A black-box sample. */
class DiskUsage(
    @Expose @SerializedName("used") val used: Long,
    @Expose @SerializedName("time") override val timeOccurred: String,
) : TimeOccurred, Serializable
