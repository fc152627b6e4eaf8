package account.presentation

import app.logging.Logger

object MobilityLogoutErrorHandler : (Throwable) -> Unit {

    /**
     * Logout failure is only logged; no UI state changes and no retry.
     */
    override fun invoke(error: Throwable) {
        Logger.e(error, "Mobility logout failed!")
    }
}
