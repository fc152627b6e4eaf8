package app.migration.bankid

import timber.log.Timber
/**
 * Handles errors thrown during the mobility logout process.
 *
 * Logs the exception with a message indicating
 * that the logout from mobility failed.
 */
object MobilityLogoutErrorHandler : (Throwable) -> Unit {

    /**
     * Only logs the failure. It neither rethrows nor stops the caller.
     */
    override fun invoke(e: Throwable) {
        Timber.e(e, "Mobility logout failed!")
    }
}
