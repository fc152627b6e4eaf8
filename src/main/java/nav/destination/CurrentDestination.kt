package nav.destination

/**
 * Marker object that signifies the current navigation destination.
 */
internal data object CurrentDestination : Destination() {
    /**
     * "." is a route relative to the current destination, which stays where it is.
     */
    override val route: String get() = "."
}
