/*
 * Binds one station to a click callback, so that calling it with no arguments passes that station
 * on.
 */
package stations.screen

import se.q8.mobileapp.features.stations.domain.model.Station

class StationClickAction(
    private val onClick: (Station) -> Unit,
    private val station: Station
) : () -> Unit {
    override fun invoke() {
        onClick(station)
    }
}
