package com.syvinor.shake.internal.data.db.models

/** A stored chat participant; MOBILE_SDK is this app's user. */
class DbChatParticipant(
    var id: String? = null,
    var role: String? = null,
    var name: String? = null,
)
