/*
 * Keeps the last MAX_EVENTS custom log events in memory. handleLog stamps each event on the
 * caller's thread and appends it on the executor, dropping the oldest once there are more than
 * 1000. logEvents returns a copy taken under the same lock.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.LogLevel
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.utils.DateUtils
import java.util.concurrent.Executor

/** Records Shake.log lines (custom logs) for the activity history. */
internal class LogEventHandler(
    private val store: SystemEventStore,
    private val notificationEventStore: NotificationEventStore,
    private val featureFlagProvider: FeatureFlagProvider,
    private val executor: Executor,
) {
    private val events = ArrayDeque<LogEvent>()

    val logEvents: List<LogEvent> get() = synchronized(events) { events.toList() }

    fun handleLog(level: LogLevel, message: String) {
        if (!featureFlagProvider.isActivityTrackingEnabled()) return
        // The timestamp is taken before the hand-off, so it records the call time even when the
        // executor runs later.
        val event = LogEvent(level.name, message).also { it.timestamp = DateUtils.formatNow() }
        executor.execute {
            synchronized(events) {
                events.addLast(event)
                while (events.size > MAX_EVENTS) events.removeFirst()
            }
        }
    }

    private companion object {
        const val MAX_EVENTS = 1000
    }
}
