/*
 * Station callback that forwards each Station unchanged to the wrapped onSelect function.
 */
package stations.controls

import se.q8.mobileapp.features.stations.domain.model.Station

class StationSelectCallback(private val onSelect: (Station) -> Unit) : (Station) -> Unit {
    override fun invoke(station: Station) = onSelect(station)
}
