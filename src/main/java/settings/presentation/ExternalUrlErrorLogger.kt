/*
 * Logs a failure to open an external URL at error level, including the link.
 */
package settings.presentation

import timber.log.Timber
import time.UiText

class ExternalUrlErrorLogger(
    private val link: UiText
) : (Throwable) -> kotlin.Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to open external URL: %s", link)
    }
}
