package account.presentation

import timber.log.Timber
/**
 * Logs a failure while observing the current user; no state is changed.
 */
object UserObserveErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to observe current user!")
    }
}
