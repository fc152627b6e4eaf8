package nav.destination

/**
 * Relative destination two levels up.
 */
internal object UpTwice : Destination() {
    /**
     * The relative route "../.." goes two levels up, skipping the previous destination.
     */
    override val route: String get() = "../.."
}
