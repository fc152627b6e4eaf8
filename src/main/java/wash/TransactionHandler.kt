/*
 * Completes a wash purchase. It dispatches a WashPurchaseCompleted event, stores the purchased
 * WashProduct in confirmationState and sets offersState to Idle. It then launches
 * paymentDetailsUseCase with the purchase summary sheet destination.
 */
package wash

import androidx.lifecycle.viewModelScope
import app.event.WashEvent
import app.wash.WashProduct
import app.wash.WashProduct2
import time.UiState

internal class TransactionHandler(
    private val screenModel: WashViewModel,
    private val transactionSource: WashProduct2,
) : Function1<WashProduct, Unit> {
    override fun invoke(transaction: WashProduct) {
        // The event reports the WashProduct2 passed in at construction, not the transaction given
        // to invoke.
        screenModel.eventTracker.dispatch(
            WashEvent.WashPurchaseCompleted(
                product = transactionSource,
            )
        )
        screenModel.confirmationState.value = transaction
        screenModel.offersState.value = UiState.Idle(null)
        screenModel.paymentDetailsUseCase.launch(
            screenModel.viewModelScope,
            WashSheetDestination.WashPurchaseSummarySheet,
        )
    }
}
