package account.presentation

import app.logging.Logger

object MobilityLogoutSuccessLogger : (Unit) -> Unit {

    /**
     * Takes Unit because the logout use case yields no result value.
     */
    override fun invoke(value: Unit) {
        Logger.i("Mobility logout successful.")
    }
}
