/*
 * Builds an ActivityHistory from events recorded by several trackers, bounded both by event count
 * and by total payload size. collectEvents merges every tracker's events, adding console logs only
 * when the feature flag allows, then sorts them and trims the list. buildHistory walks that list
 * from its last element backward, summing payload sizes and filing each event into the
 * ActivityHistory list for its type. Events later in the sorted order are therefore the ones kept
 * when the size budget runs out.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ActivityHistory
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import com.syvinor.shake.internal.shake.notification.NotificationController
import com.syvinor.shake.internal.utils.EventSizeCalculator
import com.syvinor.shake.internal.utils.ShakeLogger

internal class ActivityHistoryBuilder(
    private val systemEventsManager: SystemEventManager,
    private val touchTracker: TouchTracker,
    private val networkTracker: NetworkRequestHandler,
    private val activityEventsManager: ActivityEventRecorder,
    private val logTracker: LogEventHandler,
    private val consoleLogsManager: ConsoleLogsManager,
    private val notificationTracker: NotificationController,
    private val featureFlagProvider: FeatureFlagProvider,
) {

    /**
     * Starts from a fresh ActivityHistory on each call. Example: with totalSize at 5,000,000 and a
     * next payload of 242,880, the sum equals 5,242,880, and the >= test stops the walk.
     */
    fun buildHistory(): ActivityHistory {
        val activityHistory = ActivityHistory()

        val allEvents = collectEvents()
        // Reversing makes the walk start at the last event in the sorted order.
        val events = allEvents.reversed()

        var totalSize = 0

        for (event in events) {
            val payloadLength = EventSizeCalculator.getPayloadSize(event)

            // Events with no payload size are skipped
            if (payloadLength == 0) {
                continue
            }

            // Stop assembling the activity history once the total events payload size reaches the limit
            if (totalSize + payloadLength >= MAX_TOTAL_EVENTS_SIZE) {
                // This is break, not continue, so one event that does not fit drops every event
                // after it in the walk, even smaller ones.
                break
            }

            totalSize += payloadLength

            // totalSize has already grown by this point, so an event whose type falls to else
            // counts toward the budget but is not stored. Each cast depends on the type tag
            // matching the event's class.
            when (event.activityHistoryEventType) {
                ActivityHistoryEvent.EventType.LOG -> activityHistory.logEvents.add(event as LogEvent)
                ActivityHistoryEvent.EventType.CONSOLE_LOG -> activityHistory.consoleLogEvents.add(event as ConsoleLogEvent)
                ActivityHistoryEvent.EventType.NETWORK_REQUEST -> activityHistory.networkRequests.add(event as NetworkRequest)
                ActivityHistoryEvent.EventType.SYSTEM -> activityHistory.systemEvents.add(event as SystemEvent)
                ActivityHistoryEvent.EventType.TOUCH -> activityHistory.touchEvents.add(event as TouchEvent)
                ActivityHistoryEvent.EventType.NOTIFICATION -> activityHistory.notificationEvents.add(event as NotificationEventResource)
                ActivityHistoryEvent.EventType.VIEW_CONTROLLER_HISTORY -> activityHistory.activityEvents.add(event as ActivityEvent)
                else -> {}
            }
        }
        return activityHistory
    }

    /**
     * If any tracker read or the sort throws, the exception is logged and whatever was added so
     * far is returned. That list may be unsorted and untrimmed.
     */
    private fun collectEvents(): List<ActivityHistoryEvent> {
        val events = arrayListOf<ActivityHistoryEvent>()
        try {
            events.addAll(networkTracker.networkRequests)
            events.addAll(systemEventsManager.events)
            events.addAll(activityEventsManager.events)
            events.addAll(logTracker.logEvents)
            events.addAll(notificationTracker.notificationEvents)
            events.addAll(touchTracker.touchEvents)

            // collectConsoleLogs runs before consoleLogs is read, and neither is touched when the
            // flag is off.
            if (featureFlagProvider.isConsoleLogsEnabled()) {
                consoleLogsManager.collectConsoleLogs()
                events.addAll(consoleLogsManager.consoleLogs)
            }

            // Uses the natural ordering of ActivityHistoryEvent.
            events.sort()

            // Example: 1,500 events give subList(501, 1500). That returned list is a view backed
            // by the sorted list.
            if (events.size > MAX_EVENTS - 1) {
                // Keep at most the last 999 events
                return events.subList(events.size - MAX_EVENTS + 1, events.size)
            }
        } catch (ex: Exception) {
            ShakeLogger.debug("Failed to create activity history list.", ex)
        }
        return events
    }

    companion object {
        /**
         * The collected list is trimmed to MAX_EVENTS - 1 entries.
         */
        private const val MAX_EVENTS = 1000
        /**
         * Equals 5 × 1024 × 1024 in the units EventSizeCalculator returns, and the running total
         * must stay strictly below it.
         */
        private const val MAX_TOTAL_EVENTS_SIZE = 5242880
    }
}
