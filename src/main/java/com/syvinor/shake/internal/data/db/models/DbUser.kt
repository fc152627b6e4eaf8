package com.syvinor.shake.internal.data.db.models

/** The stored app user: the app's own id for them, the server's id once registered, metadata. */
class DbUser(
    var userId: String? = null,
    var endUserId: String = "",
    var metadata: MutableMap<String, String> = hashMapOf(),
    var synced: Boolean = false,
)
