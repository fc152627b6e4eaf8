package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReplyTicketRequest(
    @Expose @SerializedName("ticket_id") var ticketId: String,
    @Expose @SerializedName("ticket_type") var ticketType: String,
    @Expose @SerializedName("message") var message: String,
)
