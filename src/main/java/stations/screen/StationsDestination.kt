package stations.screen

import androidx.navigation.navArgument

/**
 * The route patterns of the stations nav graph; Details carries the station id as a Long argument.
 */
sealed class StationsDestination(val route: String) {
    object Main : StationsDestination("stations/main")

    object Details : StationsDestination("stations/details/{stationId}") {
        val arguments = listOf(navArgument("stationId", StationIdArgument))
    }

    object ClosestStationDetails : StationsDestination("stations/closest")

    object Filters : StationsDestination("stations/filters")
}
