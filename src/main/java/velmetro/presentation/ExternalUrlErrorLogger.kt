/*
 * Error callback that only logs the failure through Timber at error level.
 */
package velmetro.presentation

import timber.log.Timber

object ExternalUrlErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to open external url!")
    }
}
