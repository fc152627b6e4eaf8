/*
 * Error-level log of a failed current-user observation, including the throwable.
 */
package settings.presentation

import timber.log.Timber
object UserObserveErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to observe current user!")
    }
}
