/*
 * Logs a completed mobility logout at info level; the Unit result is ignored.
 */
package account2

import timber.log.Timber

internal val MobilityLogOutSuccessHandler: (Unit) -> Unit = {
    Timber.i("Mobility logout successful.")
}
