package com.syvinor.shake.internal.data.db.models

/** A stored ticket; lastActivity is the ISO time of its newest message. */
class DbTicket(
    var id: String? = null,
    var title: String? = null,
    var type: String? = null,
    var lastActivity: String? = null,
    var read: Boolean = true,
)
