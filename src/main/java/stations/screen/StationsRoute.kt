/*
 * Defines the screen's navigation targets. Each one exposes its route text from
 * StationsDestination, and only Details fills a value into its pattern.
 */
package stations.screen

import nav.destination.Destination
import se.q8.mobileapp.features.stations.domain.model.Station

internal sealed class StationsRoute : Destination() {
    object Main : StationsRoute() {
        override val route: String get() = StationsDestination.Main.route
    }

    class Details(station: Station) :
        StationsRoute() {
        /**
         * Built once, on first read, by replacing the {stationId} placeholder with the station's
         * id. For example, id 42 turns details/{stationId} into details/42.
         */
        val path = lazy {
            StationsDestination.Details.route.replace("{stationId}", "${station.id}")
        }

        override val route: String
            get() = path.value
    }

    object ClosestDetails : StationsRoute() {
        override val route: String get() = StationsDestination.ClosestStationDetails.route
    }

    object Filters : StationsRoute() {
        override val route: String get() = StationsDestination.Filters.route
    }
}
