/*
 * An open flag plus an optional next event time and its optional string resource.
 */
package stationmodel

import androidx.annotation.StringRes
import java.time.LocalTime

data class OpeningStatus(
    val isOpen: Boolean,
    val nextEvent: LocalTime?,
    @StringRes val nextEventMessage: Int?,
)
