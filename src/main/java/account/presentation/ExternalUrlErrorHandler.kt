package account.presentation

import timber.log.Timber
/**
 * Logs a failure to open an external link, with the URL string in the message; the user sees
 * nothing.
 */
class ExternalUrlErrorHandler(
    private val url: String
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to open external URL: %s", url)
    }
}
