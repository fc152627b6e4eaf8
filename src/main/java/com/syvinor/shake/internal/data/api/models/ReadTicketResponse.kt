package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReadTicketResponse(
    @Expose @SerializedName("ticket_id") var ticketId: String? = null,
)
