package app.stations.nearby

import stationmodel.StationWithDistance
import java.util.Comparator

/**
 * Compares by station name only; the type parameter plays no part in the comparison.
 */
internal class DistanceComparator<T>() : Comparator<StationWithDistance> {
    override fun compare(o1: StationWithDistance, o2: StationWithDistance): Int {
        // no distance is known here, so sort by station-name
        return compareValues(o1.station.name, o2.station.name)
    }

}
