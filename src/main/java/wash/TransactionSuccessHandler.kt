/*
 * Success callback for a fleet-card wash purchase. It tracks completion for the request's site,
 * stores the returned product as the confirmation, and sets offers to idle. It then opens the
 * purchase summary sheet and re-selects the card with the close flag captured at submit.
 */
package wash

import app.event.WashEvent
import androidx.lifecycle.viewModelScope
import time.UiState
import app.wash.WashProduct
import app.wash2.PurchaseWashProductWithFleetCardUseCase

class TransactionSuccessHandler(
    val viewModel: WashViewModel,
    val purchaseRequest: PurchaseWashProductWithFleetCardUseCase.Arg,
    val closeSheetAfterPurchase: Boolean,
) : (WashProduct) -> Unit {
    override fun invoke(transaction: WashProduct) {
        val site = purchaseRequest.site
        viewModel.eventTracker.dispatch(WashEvent.WashPurchaseCompleted(site))
        viewModel.confirmationState.value = transaction
        viewModel.offersState.value = UiState.Idle(null)
        viewModel.paymentDetailsUseCase.invokeInScope(
            viewModel.viewModelScope,
            WashSheetDestination.WashPurchaseSummarySheet,
        )
        viewModel.selectFleetCard(purchaseRequest.fleetCard, closeSheetAfterPurchase)
    }
}
