/*
 * Callback setup for fetching one transaction's receipt PDF into HistoryViewModel: uiState shows
 * loading on start; on success the URI is cached with its transaction id and shown as content; on
 * failure the error is logged, mapped to a message shown as a dismissible message through the view
 * model's message use case, and uiState becomes a bare error.
 */
package app.history.ui

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import app.usecase.UseCase
import android.net.Uri
import timber.log.Timber
import se.q8.mobileapp.R
import time.UiState
import time.UiText

class PurchaseDetailNavBuilder(
    private val transactionId: String,
    private val viewModel: HistoryViewModel
) : (UseCase.UseCaseConfig.Builder<Uri>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Uri>) {
        builder.apply {
            onStart = { viewModel.uiState.value = UiState.Loading() }
            // pendingDownload is written before uiState, so by the time Content(uri) is set the
            // cached receipt for this transaction is already there.
            onSuccess = { uri: Uri ->
                viewModel.pendingDownload = CachedReceipt(transactionId, uri)
                viewModel.uiState.value = UiState.Content(uri)
            }
            // A response status of 113 selects the not-ready text; any other status makes the
            // lambda return null, with the generic error passed as fallback, and the !! throws if
            // the mapper still yields null. The error state carries no message, since the message
            // is shown separately.
            onError = { e: Throwable ->
                Timber.e(e, "Failed to fetch PDF receipt for transactionId: %s", transactionId)

                val message = viewModel.resources.toErrorMessage(
                    e,
                    UiText.Dynamic(R.string.error_generic),
                    { _, response ->
                        when (response?.statusCode) {
                            // The receipt PDF is not ready yet
                            113 ->
                                UiText.Dynamic(R.string.payment_receipt_error_not_ready_yet)

                            else -> null
                        }
                    })!!
                UseCase.invokeInScope(
                    useCase = viewModel.useCaseRunner,
                    scope = viewModel.viewModelScope,
                    arg = DismissibleMessage(message)
                )

                viewModel.uiState.value = UiState.Error()
            }
        }
    }

}
