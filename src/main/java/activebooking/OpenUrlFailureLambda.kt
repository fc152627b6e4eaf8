package activebooking

import logging.Logger2

class OpenUrlFailureLambda(private val url: String) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // A failure is only logged with the URL, and nothing reaches the user.
        Logger2.instance.e(e, "Failed to open external URL: %s", url)
    }
}
