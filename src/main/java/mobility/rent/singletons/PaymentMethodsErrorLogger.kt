/*
 * Error callback that logs a failure of the payment-methods flow with Timber.
 */
package mobility.rent.singletons

import timber.log.Timber
internal object PaymentMethodsErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to observe payment methods")
    }
}
