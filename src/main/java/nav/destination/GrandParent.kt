package nav.destination

/**
 * Navigates back two levels: to the entry two below the current one in the backstack, so the
 * current and the previous destination both close.
 */
internal object GrandParent : Destination() {
    /**
     * The relative route "../.." means two levels up the backstack.
     */
    override val route: String get() = "../.."
}
