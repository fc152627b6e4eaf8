/*
 * Stores the chosen payment method on the wizard before moving it to the confirmation step.
 */
package mobility.rent.singletons

import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

class Step4CompleteRef(private val receiver: RentalWizardViewModel) :
    (PaymentMethod) -> Unit {
    override fun invoke(paymentMethod: PaymentMethod) {
        receiver.selectedPaymentMethod.value = paymentMethod
        receiver.setStep(RentalStep.CONFIRMATION)
    }
}
