/*
 * Logs an info line when the biometry observation flow completes; BiometryObserverBuilder uses it
 * as onComplete.
 */
package app.payments.presentation

import timber.log.Timber
object BiometryCompleteLogger : () -> Unit {
    override fun invoke() {
        Timber.i("Did complete - observe payment methods biometry.")
    }
}
