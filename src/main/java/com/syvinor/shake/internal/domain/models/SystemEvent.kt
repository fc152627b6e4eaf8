package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A system event (app state, connectivity, orientation change...) with a description. */
class SystemEvent(
    @Expose @SerializedName("description") var description: String = "",
) : ActivityHistoryEvent(EventType.SYSTEM)
