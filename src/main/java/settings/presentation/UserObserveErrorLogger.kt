package settings.presentation

import logging.Logger

/**
 * Error callback for the current-user flow; the failure is only logged.
 */
object UserObserveErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.e(error, "Failed to observe current user!")
    }
}
