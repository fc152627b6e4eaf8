/*
 * Logs a failed mobility logout as an error; nothing else happens.
 */
package account.presentation

import timber.log.Timber
object MobilityLogoutErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Mobility logout failed!")
    }
}
