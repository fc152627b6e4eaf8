/*
 * Sort key giving a station's distance, with unknown distances ranked last.
 */
package app.stations.nearby

import stationmodel.StationWithDistance

internal val DistanceKey: StationWithDistance.() -> Long = { distance ?: Long.MAX_VALUE }
