/*
 * Pairs a station with the source of its focus. It is marked Immutable for Compose stability.
 */
package stations.screen

import androidx.compose.runtime.Immutable
import se.q8.mobileapp.features.stations.domain.model.Station

@Immutable
data class StationFocus(val station: Station, val source: FocusSource)
