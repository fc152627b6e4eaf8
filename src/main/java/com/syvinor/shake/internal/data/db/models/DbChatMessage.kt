package com.syvinor.shake.internal.data.db.models

/** A stored chat message. The flags are 0/1: failed to send, sent to the server, read. */
class DbChatMessage(
    var id: String? = null,
    var body: String? = null,
    var failed: Int = 0,
    var synced: Int = 0,
    var read: Int = 0,
    var ticketId: String? = null,
    var timestamp: String? = null,
    var userId: String? = null,
)
