package com.syvinor.shake.internal.domain.models.crash

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CrashThread : Serializable {
    @Expose @SerializedName("name") var name: String? = null
    @Expose @SerializedName("blamed") var blamed: Boolean = false
    @Expose @SerializedName("exceptions") var exceptions: List<CrashException> = emptyList()
}
