package com.syvinor.shake.internal.domain.models.crash

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CrashException : Serializable {
    @Expose @SerializedName("index") var index: Int = 0
    @Expose @SerializedName("blamed") var blamed: Boolean = false
    @Expose @SerializedName("message") var message: String? = null
    @Expose @SerializedName("type") var type: String? = null
    @Expose @SerializedName("frames") var frames: List<CrashFrame> = emptyList()
}
