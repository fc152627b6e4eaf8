/*
 * Configures a FlowUseCase options builder for payment-method biometry data. Each emitted list is
 * written to the view model's selectedPaymentMethod state and logged at debug level. Errors and
 * completion are passed to the two logger objects.
 */
package app.payments.presentation

import app.model.card.PaymentMethodBiometryData
import app.usecase.FlowUseCase
import timber.log.Timber
class BiometryObserverBuilder(private val viewModel: PaymentMethodsViewModel) :
    (FlowUseCase.Options.Builder<List<PaymentMethodBiometryData>>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<List<PaymentMethodBiometryData>>) {
        // Each emission replaces the whole stored list rather than merging with it.
        builder.onNext = { biometryData: List<PaymentMethodBiometryData> ->
            viewModel.selectedPaymentMethod.value = biometryData
            Timber.d(
                "Did update payment methods biometry data to: %s",
                biometryData,
            )
        }
        builder.onError = BiometryErrorLogger
        builder.onComplete = BiometryCompleteLogger
    }
}
