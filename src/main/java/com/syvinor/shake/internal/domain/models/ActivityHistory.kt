package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The events collected before a report, sent with it. */
class ActivityHistory : Serializable {
    @Expose @SerializedName("touch_events") val touchEvents = mutableListOf<TouchEvent>()
    @Expose @SerializedName("network_requests") val networkRequests = mutableListOf<NetworkRequest>()
    @Expose @SerializedName("system_events") val systemEvents = mutableListOf<SystemEvent>()
    @Expose @SerializedName("activity_events") val activityEvents = mutableListOf<ActivityEvent>()
    @Expose @SerializedName("notification_events") val notificationEvents = mutableListOf<NotificationEventResource>()
    @Expose @SerializedName("log_events") val logEvents = mutableListOf<LogEvent>()
    @Expose @SerializedName("console_log_events") val consoleLogEvents = mutableListOf<ConsoleLogEvent>()

    fun addTouchEvent(event: TouchEvent) {
        touchEvents.add(event)
    }
}
