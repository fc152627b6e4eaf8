package app.migration.bankid

import app.logging.Logger

/**
 * Handles the start of the mobility logout process.
 *
 * Logs an informational message when the logout attempt begins.
 */
object MobilityLogoutStartAction : () -> Unit {

    /**
     * Only logs, marking that the logout starts before the migration.
     */
    override fun invoke() {
        Logger.i("Will log out from mobility before migration.")
    }
}
