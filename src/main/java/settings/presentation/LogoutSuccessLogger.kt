/*
 * Logs an info message when invoked as the logout success callback.
 */
package settings.presentation

import timber.log.Timber
object LogoutSuccessLogger : (kotlin.Unit) -> Unit {
    override fun invoke(value: kotlin.Unit) {
        Timber.i("Mobility logout successful.")
    }
}
