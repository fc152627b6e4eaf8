/*
 * Logs a failure to open an external URL, with that URL.
 */
package bankid

import timber.log.Timber

class ExternalUrlErrorHandler(private val url: String) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e(it, "Failed to open external url: %s", url)
    }
}
