package profile

import nav.destination.Destination
import nav.destination.Tab

/**
 * The account tab's nav graph, as the navigator's target when the My account tab is picked.
 */
internal object ProfileRoutes {
    object ProfileDestination : Destination() {
        override val route: String get() = Tab.Profile.route
    }
}
