package app.reauth

/**
 * The action to run again once the user has re-authenticated; one shared slot.
 */
object ReAuthActions {
    var defaultCallback: (() -> Unit)? = null
}
