/*
 * Logs at info level that the biometry data given at construction was updated; the Unit value
 * passed in is ignored.
 */
package velmetro.presentation

import app.model.card.PaymentMethodBiometryData
import timber.log.Timber

internal class BiometryUpdateSuccessHandler(
    private val biometryData: PaymentMethodBiometryData
) : (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        Timber.i("Did update biometry data: %s", biometryData)
    }
}
