/*
 * Start callback that replaces the payment view model's paymentState with a loading state showing
 * a localized message.
 */
package mobility.rent.singletons

import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState
import time.UiText

internal class PaymentMethodsLoadingState(
    private val viewModel: PaymentViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.paymentState.value = UiState.Loading<List<PaymentMethod>>(
            message = UiText.Dynamic(R.string.payment_methods_loading),
        )
    }
}
