/*
 * Logs a failure to load the applied station filters at error level, with the throwable attached.
 */
package stations.screen

import timber.log.Timber
object AppliedFiltersErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to get applied station filters!")
    }
}
