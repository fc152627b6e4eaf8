/*
 * Moves the purchase from license plate entry to payment selection and starts fetching the
 * available payment methods. A call from any other step is logged and ignored, and an invalid
 * plate leaves the step unchanged.
 */
package app.wash.purchase

import timber.log.Timber
import se.q8.mobileapp.features.wash.domain.model.purchase.stepper.Step
import wash.WashViewModel

class PaymentMethodSelectionReference(
    private val receiver: WashViewModel
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        if (receiver.step != Step.LICENSE_PLATE) {
            Timber.w("goToPaymentMethods called from %s - ignoring!", receiver.step)
        } else if (receiver.licensePlateInput.validate()) {
            // Only move on once the entered license plate is valid
            receiver.fetchAvailablePaymentMethods()
            receiver.stepState.value = Step.PAYMENT_SELECTION
        }
    }
}
