package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.syvinor.shake.internal.utils.DateUtils

/** A system event (app state, connectivity, orientation change...) with a description. */
class SystemEvent(
    @Expose @SerializedName("description") var description: String = "",
) : ActivityHistoryEvent(EventType.SYSTEM) {
    override fun format() = "$timestamp $description"

    companion object {
        private fun build(description: String) = SystemEvent(description).also { it.timestamp = DateUtils.formatNow() }

        @JvmStatic
        fun buildAppLaunchedSystemEvent() = build("App launched")

        @JvmStatic
        fun buildForegroundSystemEvent() = build("App entered foreground")

        @JvmStatic
        fun buildBackgroundSystemEvent() = build("App entered background")
    }
}
