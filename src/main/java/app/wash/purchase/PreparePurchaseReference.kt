/*
 * Starts a purchase for the selected product with the selected payment method, choosing the path
 * by the method's type. A missing method or product only logs a warning. A bank card sends a
 * request through the view model's use case with start, success and error callbacks, while a fleet
 * card opens a bottom sheet instead.
 */
package app.wash.purchase

import androidx.lifecycle.viewModelScope
import app.wash2.WashPaymentUseCase
import timber.log.Timber
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import wash.ClearErrorAction
import wash.FleetCardPaymentErrorHandler
import wash.TransactionHandler
import wash.WashSheetDestination
import wash.WashViewModel

class PreparePurchaseReference(
    private val receiver: WashViewModel
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        val method = receiver.selectedPaymentMethod
        if (method == null) {
            Timber.w("Called preparePurchase without payment method selected!")
        } else {
            val product = receiver.selectedProduct
            if (product == null) {
                Timber.w("Called preparePurchase without any product selected!")
            } else if (method is PaymentMethod.BankCard) {
                val params = WashPaymentUseCase.WashPaymentRequest(
                    receiver.licensePlateInput.value,
                    product,
                    method,
                    receiver.purchaseChannel,
                    receiver.actionChannel
                )
                receiver.cancelSubscriptionUseCase.execute(
                    receiver.viewModelScope,
                    params,
                ) {
                    // The handlers are created inside the builder lambda, so each invocation binds
                    // new instances to this view model and the product chosen at that moment.
                    onStart = ClearErrorAction(receiver)
                    onSuccess = TransactionHandler(receiver, product)
                    onError = FleetCardPaymentErrorHandler(receiver)
                }
            } else if (method is PaymentMethod.FleetCard) {
                // Fleet card purchases continue in a bottom sheet
                receiver.paymentDetailsUseCase.launch(receiver.viewModelScope, WashSheetDestination.FleetCardPayment)
            }
        }
    }
}
