package app.defaults

import nav.destination.Destination

sealed class HomeDestination : Destination() {
  object Home : HomeDestination() {
    /**
     * HomeGraph's route: the start screen of the home tab graph, so navigating here lands on the
     * home graph.
     */
    override val route: String get() = HomeGraph.route
  }
}
