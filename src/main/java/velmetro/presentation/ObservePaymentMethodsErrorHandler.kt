/*
 * A single stateless handler that only logs failures from the payment methods biometry flow.
 */
package velmetro.presentation

import timber.log.Timber

internal object ObservePaymentMethodsErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        Timber.e(throwable, "Failed to observe payment methods biometry data!")
    }

}
