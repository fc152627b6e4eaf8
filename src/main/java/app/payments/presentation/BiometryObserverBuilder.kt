package app.payments.presentation

import app.usecase.FlowUseCase
import timber.log.Timber
class BiometryObserverBuilder(private val viewModel: PaymentMethodsViewModel) :
    (FlowUseCase.Options.Builder) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder) {
        // Each emission replaces the whole value, and the list is logged through the %s
        // placeholder.
        builder.onNext = { biometryData: List<BiometricItem> ->
            viewModel.selectedPaymentMethod.value = biometryData
            Timber.d(
                "Did update payment methods biometry data to: %s",
                biometryData,
            )
        }
        // Errors and completion are only logged and leave the view model untouched.
        builder.setOnError(BiometryErrorLogger)
        builder.onComplete = BiometryCompleteLogger
    }
}
