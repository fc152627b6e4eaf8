/*
 * Private error callback that logs a failure to open an external URL, including the URL taken from
 * its source.
 */
package mobility.presentation

import app.usecase.UrlSource
import timber.log.Timber
private class ExternalUrlErrorLogger2(
    private val urlParams: UrlSource.Global
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(
            t = e,
            message = "Failed to open external URL: %s",
            args = *arrayOf(urlParams.url)
        )
    }
}
