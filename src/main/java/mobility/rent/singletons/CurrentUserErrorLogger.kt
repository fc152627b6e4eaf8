package mobility.rent.singletons

import app.logging.Logger2

/**
 * A stateless, shared error callback for the current-user flow that only logs failures.
 */
internal object CurrentUserErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger2.e(e, "Failed to observe current user!")
    }
}
