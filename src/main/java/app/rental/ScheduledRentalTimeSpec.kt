/*
 * Bounds for picking a rental time window at a location, plus mutable Compose state holding the
 * currently picked start and end.
 */
package app.rental

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import java.time.Duration
import java.time.LocalDateTime

@Stable
data class ScheduledRentalTimeSpec(
    val location: RentalLocation,
    val minStartTime: LocalDateTime,
    val maxStartTime: LocalDateTime,
    val minRentalDuration: Duration,
    val maxRentalDuration: Duration,
) {

    /**
     * Begins at the earliest allowed start. As a class-body property it is left out of equals,
     * hashCode and copy, so each copy gets fresh state.
     */
    val startTimeState: MutableState<LocalDateTime> = mutableStateOf(minStartTime)

    /**
     * Begins one minimum rental length after minStartTime, e.g. 10:00 plus 30 minutes gives 10:30.
     */
    val endTimeState: MutableState<LocalDateTime> = mutableStateOf(minStartTime + minRentalDuration)
}
