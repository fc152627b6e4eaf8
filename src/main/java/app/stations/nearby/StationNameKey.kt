/*
 * Sort key returning the station name, used to break distance ties.
 */
package app.stations.nearby

import stationmodel.StationWithDistance

internal val StationNameKey: StationWithDistance.() -> String = { station.name }
