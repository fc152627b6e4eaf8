/*
 * Logs a failed open at error level, with the throwable and the URL.
 */
package activebooking

import timber.log.Timber
class OpenUrlFailureLambda(private val url: String) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to open external URL: %s", url)
    }
}
