package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegisterUserRequest(
    @Expose @SerializedName("end_user_id") var endUserId: String?,
    @Expose @SerializedName("metadata") var metadata: Map<String, String>?,
    @Expose @SerializedName("bundle_id") var bundleId: String?,
    @Expose @SerializedName("os") var os: String?,
    @Expose @SerializedName("platform") var platform: String?,
)
