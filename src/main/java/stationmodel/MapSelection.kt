/*
 * The map has either no selection or exactly one selected station.
 */
package stationmodel

import se.q8.mobileapp.features.stations.domain.model.Station

sealed class MapSelection {
    object NoSelection : MapSelection()
    data class AtStation(val station: Station) : MapSelection()
}
