/*
 * A single shared handler that only logs a failure to observe the current user.
 */
package velmetro.presentation

import timber.log.Timber

internal object ObserveCurrentUserErrorHandler : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        Timber.e(t, "Failed to observe current user!")
    }
}
