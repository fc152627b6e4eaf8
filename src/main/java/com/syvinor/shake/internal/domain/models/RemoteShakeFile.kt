package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An attached file already uploaded, sent with the report by its url. */
class RemoteShakeFile(
    @Expose @SerializedName("url") var url: String,
) : Serializable
