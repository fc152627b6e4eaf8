package settings.presentation

import logging.Logger

/**
 * Success callback for logout; it only logs and ignores the Unit value.
 */
object LogoutSuccessLogger : (kotlin.Unit) -> Unit {
    override fun invoke(value: kotlin.Unit) {
        Logger.i("Mobility logout successful.")
    }
}
