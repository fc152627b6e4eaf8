/*
 * Writes each emitted list of payment method biometry data into the view model's pending status,
 * replacing the previous list, and then logs it.
 */
package velmetro.presentation

import app.model.card.PaymentMethodBiometryData
import timber.log.Timber

internal class PaymentMethodsUpdateHandler(
    private val viewModel: VelmetroViewModel,
) : (List<PaymentMethodBiometryData>) -> Unit {

    override fun invoke(methods: List<PaymentMethodBiometryData>) {
        viewModel.pendingStatus.value = methods
        Timber.d("Did update payment methods biometry data to: %s", methods)
    }
}
