/*
 * Puts the purchase state into an error when price preparation fails, with a retry that calls
 * preparePurchase again.
 */
package wash

import se.q8.mobileapp.features.mobility.core.domain.model.Price
import time.UiState

internal class PurchaseErrorHandler(private val viewModel: WashViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Unlike OffersErrorHandler, this passes no mapping function.
        val errorMessage = viewModel.sessionRepository.toErrorMessage(error, null)
        val retry = FinalPriceRetryRef(viewModel)
        val errorState = UiState.Error<Price>(
            message = errorMessage,
            retry = retry
        )
        viewModel.purchaseState.value = errorState
    }
}
