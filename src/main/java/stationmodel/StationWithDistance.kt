/*
 * Pairs a station with a Long distance that may be null.
 */
package stationmodel

import androidx.compose.runtime.Immutable
import se.q8.mobileapp.features.stations.domain.model.Station

@Immutable
data class StationWithDistance(
    val station: Station,
    val distance: Long?,
)
