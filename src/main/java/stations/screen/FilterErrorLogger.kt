/*
 * Logs a failed station filtering operation at error level, with its throwable.
 */
package stations.screen

import timber.log.Timber
object FilterErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to filter stations!")
    }
}
