package app.history.ui

import app.usecase.UseCase
import errors.ErrorMapper
import timber.log.Timber
import time.UiState

class PurchaseDetailCallbacksInit(
    private val viewModel: PurchaseDetailViewModel
) : (UseCase.UseCaseConfig.Builder) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder) {
        builder.apply {
            onStart = LoadingStateSetter(viewModel)
            onSuccess = ItemsLoadedHandler(viewModel)
            // On failure the error state gets a retry that fetches purchases again with this view
            // model.
            onError = { e ->
                Timber.e(e, "Failed to fetch purchases!")
                val retry = FetchPurchasesReference(viewModel)

                val errorMessage = ErrorMapper.toErrorMessage(
                    e,
                    viewModel.resources,
                    ReceiptsFetchErrorText
                )

                viewModel.uiState.value = UiState.Error(message = errorMessage, retry = retry)
            }
        }
    }
}
