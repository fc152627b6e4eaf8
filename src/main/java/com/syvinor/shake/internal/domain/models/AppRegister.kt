package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Registers this app (bundle id and platform) with the report server. */
class AppRegister(
    @Expose @SerializedName("bundle_id") var bundleId: String? = null,
    @Expose @SerializedName("platform") var platform: String? = null,
    @Expose @SerializedName("os") var os: String? = null,
)
