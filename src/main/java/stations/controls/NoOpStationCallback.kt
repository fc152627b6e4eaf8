/*
 * Station callback that discards every Station passed to it.
 */
package stations.controls

import se.q8.mobileapp.features.stations.domain.model.Station

object NoOpStationCallback : (Station) -> Unit {
    override fun invoke(station: Station) = Unit
}
