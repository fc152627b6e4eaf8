package com.syvinor.shake.internal.domain.models

/** One message of a ticket's chat. */
class ChatMessage(
    var id: String? = null,
    var body: String? = null,
    var timestamp: String? = null,
    var senderId: String? = null,
    var ticketId: String? = null,
    var read: Boolean = false,
    var failed: Boolean? = false,
)
