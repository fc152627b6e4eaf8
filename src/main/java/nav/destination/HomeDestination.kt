package nav.destination

/**
 * Destination whose route is the one of the home tab.
 */
internal object HomeDestination : Destination() {
    /**
     * The getter reads HomeTab's route on each access, so this always stays equal to it.
     */
    override val route: String get() = Tab.HomeTab.route
}
