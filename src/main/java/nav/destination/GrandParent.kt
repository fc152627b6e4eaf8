package nav.destination

/**
 * Navigates back to the entry below the current one in the backstack.
 */
internal object GrandParent : Destination() {
    /**
     * The relative route "../.." means two levels up the backstack.
     */
    override val route: String get() = "../.."
}
