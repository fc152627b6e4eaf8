package destinations

import app.mobility.nav.ScreenRoutes

/**
 * Where the mobility graph opens: the choice of how to rent.
 */
object StartDestination {
    val route: String = ScreenRoutes.PreEntryScreen.route
}
