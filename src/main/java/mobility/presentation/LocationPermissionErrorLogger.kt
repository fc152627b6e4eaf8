package mobility.presentation

import timber.log.Timber

/**
 * Logs a failure to observe the location permission; the entry point keeps its last known status.
 */
object LocationPermissionErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to observe location permission!")
    }
}
