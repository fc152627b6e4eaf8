package com.syvinor.shake.internal.domain.models.crash

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CrashFrame : Serializable {
    @Expose @SerializedName("index") var index: Int = 0
    @Expose @SerializedName("application") var application: Boolean = false
    @Expose @SerializedName("blamed") var blamed: Boolean = false
    @Expose @SerializedName("file") var file: String? = null
    @Expose @SerializedName("method") var method: String? = null
    @Expose @SerializedName("line") var line: String? = null
}
