/*
 * Closed set of history destinations; each object's route just forwards to the matching
 * HistoryDestination route, keeping both route strings identical.
 */
package app.history.ui

import nav.destination.Destination

sealed class HistoryRoute : Destination() {
    object MainRoute : HistoryRoute() {
        override val route: String
            get() = HistoryDestination.Main.route
    }

    object DetailRoute : HistoryRoute() {
        override val route: String
            get() = HistoryDestination.PurchaseDetail.route
    }
}
