/*
 * Logs a failed biometry update as an error, together with the biometry data the handler was built
 * with.
 */
package velmetro.presentation

import app.model.card.PaymentMethodBiometryData
import timber.log.Timber

internal class BiometryUpdateErrorHandler(
    private val biometryData: PaymentMethodBiometryData
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        Timber.e(throwable, "Failed to update biometry data: %s", biometryData)
    }

}
