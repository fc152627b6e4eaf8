package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateUserResponse(
    @Expose @SerializedName("id") var id: String? = null,
    @Expose @SerializedName("end_user_id") var endUserId: String? = null,
    @Expose @SerializedName("metadata") var metadata: HashMap<String, String>? = null,
)
