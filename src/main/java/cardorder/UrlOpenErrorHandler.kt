package cardorder

import timber.log.Timber
internal class UrlOpenErrorHandler(
    private val url: String
): (Throwable) -> Unit {
    /**
     * Reports the error to Timber, tagged with the URL that failed to open.
     */
    override fun invoke(error: Throwable) = Timber.e(
        error,
        "Failed to open external URL: %s",
        url,
    )

}
