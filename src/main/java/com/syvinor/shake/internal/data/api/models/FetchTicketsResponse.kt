package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The tickets_sync answer: the user's tickets changed since last_sync, with their messages. */
class FetchTicketsResponse(
    @Expose @SerializedName("tickets") var tickets: List<Ticket>? = null,
    @Expose @SerializedName("participants") var participants: List<Participant>? = null,
) {
    class Ticket(
        @Expose @SerializedName("id") var id: String? = null,
        @Expose @SerializedName("title") var title: String? = null,
        @Expose @SerializedName("type") var type: String? = null,
        @Expose @SerializedName("last_activity") var lastActivity: String? = null,
        @Expose @SerializedName("messages") var messages: List<ApiChatMessage>? = null,
    )

    class Participant(
        @Expose @SerializedName("id") var id: String? = null,
        @Expose @SerializedName("role") var role: String? = null,
        @Expose @SerializedName("name") var name: String? = null,
    )
}
