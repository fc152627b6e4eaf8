package com.syvinor.shake.internal

/** A notification event row of the activity history. */
internal class NotificationComponent(
    val content: String,
    val onPressed: () -> Unit,
    key: Int = -1,
    tag: String = "",
) : TaggedValue(key, HistoryAdapter.TYPE_NOTIFICATION, tag)
