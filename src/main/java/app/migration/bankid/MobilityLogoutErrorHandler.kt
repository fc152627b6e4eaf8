package app.migration.bankid

import app.logging.Logger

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
        Logger.e(e, "Mobility logout failed!")
    }
}
