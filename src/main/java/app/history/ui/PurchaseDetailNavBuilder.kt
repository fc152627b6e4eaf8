package app.history.ui

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import app.usecase.UseCase
import errors.ErrorMapper
import timber.log.Timber
import se.q8.mobileapp.R
import time.UiState
import time.UiText

class PurchaseDetailNavBuilder(
    private val transactionId: String,
    private val viewModel: HistoryViewModel
) : (UseCase.UseCaseConfig.Builder) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder) {
        builder.apply {
            // Set loading first so the view shows progress while the PDF request runs.
            onStart = { viewModel.uiState.value = UiState.Loading() }
            // pendingDownload is filled before Content is published, so anything reacting to
            // Content already finds it set.
            onSuccess = { uri ->
                viewModel.pendingDownload = CachedReceipt(transactionId, uri)
                viewModel.uiState.value = UiState.Content(uri)
            }
            // Status 113 gets its own text; any other status returns null and leaves the message
            // to ErrorMapper.
            onError = { e ->
                Timber.e(e, "Failed to fetch PDF receipt for transactionId: %s", transactionId)

                val message = ErrorMapper.toErrorMessage(
                    e,
                    viewModel.resources,
                    { _, response ->
                        when (response?.statusCode) {
                            // The receipt PDF is not ready yet
                            113 ->
                                UiText.Dynamic(R.string.payment_receipt_error_not_ready_yet)

                            else -> null
                        }
                    })
                UseCase.invokeInScope(
                    to = viewModel.useCaseRunner,
                    scope = viewModel.viewModelScope,
                    args = DismissibleMessage(message)
                )

                viewModel.uiState.value = UiState.Error()
            }
        }
    }

}
