/*
 * Logs a failure while observing the current user, with the throwable attached.
 */
package settings.presentation

import timber.log.Timber
object UserObserveErrorHandler : (kotlin.Throwable) -> kotlin.Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to observe current user!")
    }
}
