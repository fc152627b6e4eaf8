/*
 * Logs a completed logout at info level; the Unit result is ignored.
 */
package account2

import timber.log.Timber

internal val LogOutSuccessHandler: (Unit) -> Unit = {
    Timber.i("Logout successful.")
}
