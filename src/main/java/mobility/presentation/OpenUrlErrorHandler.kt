package mobility.presentation

import app.usecase.UrlSource
import logging.Logger2

class OpenUrlErrorHandler(val urlHolder: UrlSource.Global) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        // Only logs the failure with its URL; nothing is rethrown here.
        Logger2.logger.e(t, "Failed to open external URL: %s", urlHolder.url)
    }
}
