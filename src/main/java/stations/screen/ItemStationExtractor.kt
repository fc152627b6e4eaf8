/*
 * Returns the wrapped station's id, typed as Any, for a station-with-distance entry.
 */
package stations.screen

import stationmodel.StationWithDistance

object ItemStationExtractor : (StationWithDistance) -> Any {
    override fun invoke(stationWithDistance: StationWithDistance): Any =
        stationWithDistance.station.id
}
