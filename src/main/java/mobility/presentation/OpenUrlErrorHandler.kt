/*
 * Logs a failure at error level with its throwable and the held source's URL, without rethrowing.
 */
package mobility.presentation

import app.usecase.UrlSource
import timber.log.Timber
class OpenUrlErrorHandler(val urlHolder: UrlSource.Global) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Timber.e(t, "Failed to open external URL: %s", urlHolder.url)
    }
}
