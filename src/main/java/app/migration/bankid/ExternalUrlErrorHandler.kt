package app.migration.bankid

import timber.log.Timber
/**
 * An error handler for opening an external URL.
 *
 * @param url The URL of the external page.
 */
class ExternalUrlErrorHandler(private val url: String) : (Throwable) -> Unit {

    /**
     * Only logs, with the URL. Nothing is shown on screen here.
     */
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to open external URL: %s", url)
    }
}
