/*
 * Resolves an index to mapper's result for the entry at that position in items. Any index outside
 * 0 until items.size throws IndexOutOfBoundsException.
 */
package stations.screen

import stationmodel.StationWithDistance

class IndexedStationLookup(
    private val mapper: (StationWithDistance) -> Any,
    private val items: List<StationWithDistance>
) : (Int) -> Any {
    override fun invoke(stationIndex: Int): Any {
        val stationWithDistance = items[stationIndex]
        return mapper(stationWithDistance)
    }
}
