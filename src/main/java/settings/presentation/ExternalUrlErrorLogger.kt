package settings.presentation

import logging.Logger
import time.UiText

/**
 * Logs the failure together with the link that could not be opened.
 */
class ExternalUrlErrorLogger(
    private val link: UiText
) : (Throwable) -> kotlin.Unit {
    override fun invoke(e: Throwable) {
        Logger.e(e, "Failed to open external URL: %s", link)
    }
}
