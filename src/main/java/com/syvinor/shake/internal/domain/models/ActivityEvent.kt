package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** An activity or fragment lifecycle step (the screen the user was on). */
class ActivityEvent(
    @Expose @SerializedName("activity") var activity: String = "",
    @Expose @SerializedName("method") var method: String = "",
) : ActivityHistoryEvent(EventType.VIEW_CONTROLLER_HISTORY) {
    override fun format() = "$timestamp $activity $method"
}
