/*
 * Holds recorded notification events in arrival order, capped at MAX_EVENTS; add and getAll lock
 * the same deque, and getAll returns a copy that later adds leave unchanged.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NotificationEventResource

/** The recorded notification events, newest last, bounded. */
internal class NotificationEventStore {
    private val events = ArrayDeque<NotificationEventResource>()

    fun add(event: NotificationEventResource) = synchronized(events) {
        events.addLast(event)
        while (events.size > MAX_EVENTS) events.removeFirst()
    }

    fun getAll(): List<NotificationEventResource> = synchronized(events) { events.toList() }

    private companion object {
        const val MAX_EVENTS = 500
    }
}
