package nav.destination

/**
 * Navigates back to the previous destination in the backstack.
 */
internal object Up : Destination() {
    /**
     * The relative route ".." means one level up the backstack. navigateBack uses this.
     */
    override val route: String get() = ".."
}
