package com.syvinor.shake.internal.utils

import com.google.gson.GsonBuilder
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent

/** The size an activity-history event adds to a report: its JSON length. */
object EventSizeCalculator {
    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    @JvmStatic
    fun getPayloadSize(event: ActivityHistoryEvent): Int = gson.toJson(event).length
}
