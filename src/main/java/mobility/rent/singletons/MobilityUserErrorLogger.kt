/*
 * Stateless error callback that only logs a failed mobility user observation.
 */
package mobility.rent.singletons

import timber.log.Timber
internal object MobilityUserErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to observe mobility user!")
    }
}
