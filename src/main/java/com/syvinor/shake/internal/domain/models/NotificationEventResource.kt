package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A notification event as it stands in a report's activity history. */
class NotificationEventResource(
    @Expose @SerializedName("title") var title: String? = null,
    @Expose @SerializedName("description") var description: String? = null,
) : ActivityHistoryEvent(EventType.NOTIFICATION) {
    override fun format() = "$timestamp $title: $description"
}
