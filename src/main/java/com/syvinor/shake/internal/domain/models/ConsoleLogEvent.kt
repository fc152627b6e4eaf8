package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A line of the app's console (logcat) output. */
class ConsoleLogEvent(
    @Expose @SerializedName("level") var level: String = "",
    @Expose @SerializedName("message") var message: String = "",
) : ActivityHistoryEvent(EventType.CONSOLE_LOG) {
    override fun format() = "$timestamp $level: $message"
}
