/*
 * Logs a failed mobility logout, including the throwable, at error level.
 */
package account2

import timber.log.Timber

internal val MobilityLogOutFailureHandler: (Throwable) -> Unit = {
    Timber.e(it, "Mobility logout failed!")
}
