package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A chat message as the report server sends it. */
class ApiChatMessage(
    @Expose @SerializedName("id") var id: String? = null,
    @Expose @SerializedName("message") var message: String? = null,
    @Expose @SerializedName("is_read") var isRead: Boolean = false,
    @Expose @SerializedName("created") var created: String? = null,
    @Expose @SerializedName("participant_id") var participantId: String? = null,
)
