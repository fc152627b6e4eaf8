package settings.presentation

import timber.log.Timber
/**
 * A single shared handler for any (Throwable)->Unit failure callback.
 */
object LogoutErrorLogger2: (Throwable)->Unit {
    /**
     * Logs a failed mobility logout.
     */
    override fun invoke(e: Throwable) {
        Timber.e(e, "Mobility logout failed!")
    }
}
