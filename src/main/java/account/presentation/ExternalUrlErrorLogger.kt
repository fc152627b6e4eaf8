/*
 * Logs a failure to open an external URL, passing the URL as the format argument.
 */
package account.presentation

import timber.log.Timber

internal class ExternalUrlErrorLogger(
    private val url: String,
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to open external URL: %s", url)
    }
}
