package app.migration.bankid

import timber.log.Timber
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
        Timber.i("Will log out from mobility before migration.")
    }
}
