/*
 * Failure callback for wash migration that marks the selected payment state as an error. It shows
 * a dismissible message only when the account repository yields text through
 * WashMigrateErrorMapper.
 */
package wash

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import time.UiState

internal class WashMigrateErrorHandler(val viewModel: PurchaseViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.selectedPaymentState.value = UiState.Error()
        val message = viewModel.accountRepository.toErrorMessage(error, null, WashMigrateErrorMapper(viewModel)) ?: return
        viewModel.washRepository.launch(viewModel.viewModelScope, DismissibleMessage(message))
    }
}
