/*
 * Ticket row data; the default segment key hashes time + title, so rows with the same time and
 * title share one key.
 */
package com.syvinor.shake.internal

internal class TicketListItem(
    val ticketId: String,
    val title: String,
    val subtitle: String,
    val time: String,
    val badge: String?,
    val isUnread: Boolean = true,
    val onPressed: (String) -> Unit,
    segmentKey: Int = (time + title).hashCode(),
    tag: String = "",
) : TaggedValue(
    segmentKey,
    8,
    tag
)
