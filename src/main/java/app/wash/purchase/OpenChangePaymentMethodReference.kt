/*
 * Zero-argument callback that opens the change-payment-method sheet through the view model's
 * paymentDetailsUseCase, in the view model's coroutine scope.
 */
package app.wash.purchase

import androidx.lifecycle.viewModelScope
import wash.WashSheetDestination
import wash.WashViewModel

class OpenChangePaymentMethodReference(
    private val receiver: WashViewModel
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        receiver.paymentDetailsUseCase.launch(receiver.viewModelScope, WashSheetDestination.ChangePaymentMethodSheet)
    }
}
