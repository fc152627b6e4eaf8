/*
 * Returns the same constant text for every station entry, whichever station it receives.
 */
package stations.screen

import stationmodel.StationWithDistance

object StationKeyExtractor : (StationWithDistance) -> String {
    override fun invoke(stationWithDistance: StationWithDistance): String {
        return "station"
    }

}
