package com.syvinor.shake.internal.domain.models

/** A notification the app showed, as the library records it before filtering. */
class NotificationEvent(
    var id: Int,
    var title: String?,
    var description: String?,
)
