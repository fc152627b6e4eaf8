package account.presentation

import app.logging.Logger

object MobilityLogoutStartLogger : () -> Unit {

    /**
     * Serves as onStart of the mobility logout flow and only logs.
     */
    override fun invoke() {
        Logger.i("Will log out from mobility before migration.")
    }
}
