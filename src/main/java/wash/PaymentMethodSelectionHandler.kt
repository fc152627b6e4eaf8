/*
 * Success handler for WashViewModel.loadProductDetail. A found payment method becomes Content in
 * errorState. A null method becomes an Error whose no-card text is filled with the product's
 * cardId.
 */
package wash

import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState
import time.UiText
import app.wash.WashProduct

class PaymentMethodSelectionHandler(
    private val viewModel: WashViewModel,
    private val washContext: WashProduct
) : Function1<PaymentMethod?, Unit> {
    override fun invoke(method: PaymentMethod?) {
        viewModel.errorState.value =
            method
                ?.let { selectedCard -> UiState.Content(selectedCard) }
                ?: UiState.Error(
                    message =
                        UiText.Dynamic(
                            R.string.wash_details_payment_method_error_no_card,
                            washContext.cardId
                        )
                )
    }
}
