/*
 * When invoked, starts the view model's purchase repository in the view model's coroutine scope,
 * configured with callbacks built from that same view model.
 */
package app.history.ui

import androidx.lifecycle.viewModelScope

class FetchPurchasesReference(private val receiver: PurchaseDetailViewModel) : () -> Unit {
    override fun invoke() {
        receiver.purchaseRepository.execute(
            scope = receiver.viewModelScope,
            config = PurchaseDetailCallbacksInit(receiver)
        )
    }
}
