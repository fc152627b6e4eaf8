package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A custom log line written through Shake.log. */
class LogEvent(
    @Expose @SerializedName("level") var level: String = "",
    @Expose @SerializedName("message") var message: String = "",
) : ActivityHistoryEvent(EventType.LOG) {
    override fun format() = "$timestamp $level: $message"
}
