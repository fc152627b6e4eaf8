package com.syvinor.shake.internal.domain.models

/** The app user registered with the report server. */
class User(
    var userId: String? = null,
    var endUserId: String? = null,
    var metadata: Map<String, String>? = null,
    var isSynced: Boolean = false,
)
