/*
 * Immutable value bundling a rental location with a start and end time window.
 */
package app.rental

import androidx.compose.runtime.Immutable
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import java.time.LocalDateTime

@Immutable
data class AvailableCarsQuery(
    val location: RentalLocation,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime,
)
