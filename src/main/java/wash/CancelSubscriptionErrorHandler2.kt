/*
 * Handles a failed cancellation. It sets the UI state to Idle first so loading ends in every case,
 * then logs with the transaction id. A dismissible message is shown only when the navigator maps
 * the error to one.
 */
package wash

import androidx.lifecycle.viewModelScope
import timber.log.Timber
import app.message.DismissibleMessage
import time.UiState

class CancelSubscriptionErrorHandler2(
    private val viewModel: WashProductsViewModel,
    private val transactionId: String
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        viewModel.uiState.value = UiState.Idle(null)

        Timber.e(error, "Failed to cancel subscription for transactionId=%s!", transactionId)
        val asMessage =
            this.viewModel.navigator.toErrorMessage(error, null) ?: return
        this.viewModel.paymentRepository.launch(
            viewModel.viewModelScope,
            DismissibleMessage(asMessage)
        )
    }
}
