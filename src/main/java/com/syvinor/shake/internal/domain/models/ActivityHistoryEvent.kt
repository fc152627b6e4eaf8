package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One entry of a report's activity history; entries sort by their ISO time stamp. */
abstract class ActivityHistoryEvent(
    @Transient val activityHistoryEventType: EventType,
) : Serializable, Comparable<ActivityHistoryEvent> {

    @Expose
    @SerializedName("timestamp")
    var timestamp: String = ""

    override fun compareTo(other: ActivityHistoryEvent): Int = timestamp.compareTo(other.timestamp)

    /** The event as one line of an exported log. */
    abstract fun format(): String

    enum class EventType {
        LOG,
        CONSOLE_LOG,
        NETWORK_REQUEST,
        SYSTEM,
        TOUCH,
        NOTIFICATION,
        VIEW_CONTROLLER_HISTORY
    }
}
