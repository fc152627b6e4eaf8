/*
 * Logs a biometry observation failure with its throwable; BiometryObserverBuilder installs it as
 * onError.
 */
package app.payments.presentation

import timber.log.Timber
object BiometryErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to observe payment methods biometry data!")
    }
}
