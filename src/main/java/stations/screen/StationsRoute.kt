package stations.screen

import nav.destination.Destination
import se.q8.mobileapp.features.stations.domain.model.Station

sealed class StationsRoute : Destination() {
    object Main : StationsRoute() {
        override fun getRoute(): String = StreetViewPanoramaDelegate.Main.route
    }

    /**
     * The route holds the concrete station id in place of the template placeholder.
     */
    class Details(station: Station) :
        StationsRoute() {
        /**
         * Built once on first access, e.g. id 42 replaces "{stationId}" with "42".
         */
        val path = lazy {
            StreetViewPanoramaDelegate.Details.route.replace("{stationId}", "${station.id}")
        }

        override fun getRoute(): String {
            return path.value
        }
    }

    object ClosestDetails : StationsRoute() {
        override fun getRoute(): String = StreetViewPanoramaDelegate.ClosestStationDetails.route
    }

    object Filters : StationsRoute() {
        override fun getRoute(): String = StreetViewPanoramaDelegate.Filters.route
    }
}
