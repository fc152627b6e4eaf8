package com.syvinor.shake.internal.domain.models

/** Someone in a ticket's chat; the app's own user has the role MOBILE_SDK. */
class ChatParticipant(
    var id: String? = null,
    var role: String? = null,
    var name: String? = null,
)
