package cardorder

import logging.Logger

internal class UrlOpenErrorHandler(
    private val url: String
): (Throwable) -> Unit {
    /**
     * Reports the error to Logger, tagged with the URL that failed to open.
     */
    override fun invoke(error: Throwable) = Logger.e(
        error,
        "Failed to open external URL: %s",
        url,
    )

}
