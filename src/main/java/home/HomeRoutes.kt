package home

import nav.destination.Destination
import nav.destination.Tab

/**
 * The home tab's nav graph, as the navigator's target when the Home tab is picked.
 */
internal object HomeRoutes {
    object Home : Destination() {
        override val route: String get() = Tab.HomeTab.route
    }
}
