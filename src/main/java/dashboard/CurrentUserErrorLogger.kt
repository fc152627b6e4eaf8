/*
 * Logs a failure while observing the current user as an error.
 */
package dashboard

import timber.log.Timber
object CurrentUserErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to observe current user!")
    }
}
