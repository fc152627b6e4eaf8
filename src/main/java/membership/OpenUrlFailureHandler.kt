package membership

import logging.Logger2

/**
 * Failure callback for opening a link. It only logs the error with the URL, and the user sees no
 * message.
 */
class OpenUrlFailureHandler(
    private val url: String,
): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger2.instance.e(error, "Failed to open external URL: %s", url)
    }
}
