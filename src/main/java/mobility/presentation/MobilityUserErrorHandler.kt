/*
 * Logs failures while observing the mobility user at error level, without rethrowing them.
 */
package mobility.presentation

import timber.log.Timber

val MobilityUserErrorHandler: (Throwable) -> Unit = { error ->
    Timber.e(error, "Failed to observe mobility user!")
}
