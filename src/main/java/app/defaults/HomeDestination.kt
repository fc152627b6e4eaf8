package app.defaults

import nav.destination.Destination

sealed class HomeDestination : Destination() {
  object Home : HomeDestination() {
    /**
     * Shares the graph's route, so navigating here lands on the home graph.
     */
    override val route: String get() = HomeGraph.route
  }
}
