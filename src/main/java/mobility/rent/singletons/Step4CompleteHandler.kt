/*
 * Completion callback for the payment step that records the chosen method and advances the wizard
 * to confirmation.
 */
package mobility.rent.singletons

import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class Step4CompleteHandler(private val viewModel: RentalWizardViewModel) :
    (PaymentMethod) -> Unit {
    override fun invoke(method: PaymentMethod) {
        // ConfirmRentalHandler does nothing until this value is set.
        viewModel.selectedPaymentMethod.value = method
        viewModel.setStep(RentalStep.CONFIRMATION)
    }
}
