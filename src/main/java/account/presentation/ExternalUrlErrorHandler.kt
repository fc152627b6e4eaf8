package account.presentation

import app.logging.Logger

class ExternalUrlErrorHandler(
    private val url: String
) : (Throwable) -> Unit {

    /**
     * Failure is only logged; nothing is shown to the user.
     */
    override fun invoke(error: Throwable) {
        Logger.e(error, "Failed to open external URL: %s", url)
    }
}
