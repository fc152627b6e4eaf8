/*
 * Logs a failed logout, including the throwable, at error level.
 */
package account2

import timber.log.Timber

internal val LogOutFailureHandler: (Throwable) -> Unit = {
    Timber.e(it, "Failed to log out!")
}
