/*
 * Builds a history resource from a notification event's title and description and sets its
 * timestamp with DateUtils.formatNow when create runs. In NotificationController, that happens on
 * the executor thread after filtering and redaction.
 */
package com.syvinor.shake.internal.shake.notification

import com.syvinor.shake.internal.NotificationEventStore
import com.syvinor.shake.internal.domain.models.NotificationEvent
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.utils.DateUtils

/** Turns a notification the app showed into its activity-history entry. */
internal class NotificationEventFactory(private val store: NotificationEventStore) {
    fun create(event: NotificationEvent): NotificationEventResource =
        NotificationEventResource(event.title, event.description).also { it.timestamp = DateUtils.formatNow() }
}
