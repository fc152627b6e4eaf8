package mobility.presentation

import app.usecase.UrlSource
import logging.Logger2

private class ExternalUrlErrorLogger2(
    private val urlParams: UrlSource.Global
) : (Throwable) -> Unit {
    /**
     * Logs the same message as ExternalUrlBuilderConfig, for callers that take a plain Throwable
     * handler.
     */
    override fun invoke(e: Throwable) {
        Logger2.instance.e(
            t = e,
            message = "Failed to open external URL: %s",
            args = *arrayOf(urlParams.url)
        )
    }
}
