package stations

import nav.destination.Destination
import nav.destination.Tab

/**
 * The stations tab's nav graph, as the navigator's target when the Stations tab is picked.
 */
internal object StationsRoutes {
    object StationsDestination : Destination() {
        override val route: String get() = Tab.Stations.route
    }
}
