package dashboard

import logging.Logger2

/**
 * A function object so it can be passed to onError; it only logs.
 */
object CurrentUserErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger2.e(e, "Failed to observe current user!")
    }
}
