package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A tap or gesture on a view of an activity. */
class TouchEvent(
    @Expose @SerializedName("action") var action: String = "",
    @Expose @SerializedName("class_name") var className: String = "",
    @Expose @SerializedName("property") var property: String = "",
) : ActivityHistoryEvent(EventType.TOUCH) {
    override fun format() = "$timestamp $action $className $property"
}
