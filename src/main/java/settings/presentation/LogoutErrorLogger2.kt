package settings.presentation

import logging.Logger2

/**
 * A single shared handler for any (Throwable)->Unit failure callback.
 */
object LogoutErrorLogger2: (Throwable)->Unit {
    /**
     * Logs a failed mobility logout.
     */
    override fun invoke(e: Throwable) {
        Logger2.instance.e(
            exception = e,
            message = "Mobility logout failed!"
        )
    }
}
