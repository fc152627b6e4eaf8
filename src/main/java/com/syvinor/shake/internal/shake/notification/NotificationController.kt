/*
 * Turns notification events into stored history entries. insertEvent returns at once while
 * activity tracking is off; otherwise the executor runs the event through privacyFilters, where a
 * null result drops it. storeEvent redacts the title and description, and the factory then builds
 * the timestamped entry that goes into the store. notificationEvents reads the store again on each
 * access.
 */
package com.syvinor.shake.internal.shake.notification

import com.syvinor.shake.internal.FeatureFlagProvider
import com.syvinor.shake.internal.NotificationEventStore
import com.syvinor.shake.internal.PrivacyFilters
import com.syvinor.shake.internal.SensitiveDataRedactor
import com.syvinor.shake.internal.SystemEventStore
import com.syvinor.shake.internal.domain.models.NotificationEvent
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import java.util.concurrent.Executor

/** Records notification events (through the app's notification filter) off the caller's thread. */
internal class NotificationController(
    private val store: SystemEventStore,
    private val notificationEventStore: NotificationEventStore,
    private val featureFlagProvider: FeatureFlagProvider,
    private val privacyFilters: PrivacyFilters,
    private val executor: Executor,
    private val sensitiveDataRedactor: SensitiveDataRedactor,
    private val eventFactory: NotificationEventFactory,
) {
    val notificationEvents: List<NotificationEventResource> get() = notificationEventStore.getAll()

    /** An event the app inserts; it goes through the app's filter. */
    fun insertEvent(event: NotificationEvent) {
        // The flag is read on the calling thread, before any work is queued.
        if (!featureFlagProvider.isActivityTrackingEnabled()) return
        executor.execute {
            privacyFilters.filterNotificationEvent(event)?.let { storeEvent(it) }
        }
    }

    fun storeEvent(event: NotificationEvent) {
        // The passed event is changed in place, so the caller's object keeps the redacted text
        // afterwards.
        event.title = sensitiveDataRedactor.redact(event.title)
        event.description = sensitiveDataRedactor.redact(event.description)
        notificationEventStore.add(eventFactory.create(event))
    }
}
