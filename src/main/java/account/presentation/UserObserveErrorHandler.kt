package account.presentation

import app.logging.Logger

object UserObserveErrorHandler : (Throwable) -> Unit {

    /**
     * Only logged; nothing is shown to the user or retried.
     */
    override fun invoke(error: Throwable) {
        Logger.e(error, "Failed to observe current user!")
    }
}
