/*
 * Logs a failure to open the stored URL via Timber, with the throwable attached.
 */
package mobility.presentation

import timber.log.Timber

class ExternalUrlErrorLogger(private val url: String) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to open external URL: %s", url)
    }
}
