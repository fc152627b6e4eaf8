package account.presentation

import timber.log.Timber
import time.UiText

/**
 * Logs a failure to open an external link, putting the UiText's string form into the message; the
 * user sees nothing.
 */
class ExternalUrlFailureHandler(
    private val url: UiText
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to open external URL: %s", url)
    }
}
