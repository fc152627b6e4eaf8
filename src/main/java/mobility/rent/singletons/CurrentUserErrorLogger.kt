/*
 * Error callback that logs a failure of the current-user flow with Timber.
 */
package mobility.rent.singletons

import timber.log.Timber
internal object CurrentUserErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to observe current user!")
    }
}
