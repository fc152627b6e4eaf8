package com.syvinor.shake.internal

import androidx.annotation.StringRes
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent

/** One event kind of the activity-history filter, shown or hidden. */
internal class FilterItem(
    val type: ActivityHistoryEvent.EventType,
    @StringRes val textRes: Int,
    var isChecked: Boolean = true,
)
