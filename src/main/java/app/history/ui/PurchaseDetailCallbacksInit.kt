/*
 * Wires the purchase-list fetch callbacks for PurchaseDetailViewModel: start and success are
 * handed to LoadingStateSetter and ItemsLoadedHandler, while failures are logged and turned into
 * an error uiState whose retry action is a FetchPurchasesReference on the same view model.
 */
package app.history.ui

import app.usecase.UseCase
import purchase.model.PurchaseProduct
import timber.log.Timber
import time.UiState

class PurchaseDetailCallbacksInit(
    private val viewModel: PurchaseDetailViewModel
) : (UseCase.UseCaseConfig.Builder<List<PurchaseProduct>>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<List<PurchaseProduct>>) {
        builder.apply {
            onStart = LoadingStateSetter(viewModel)
            onSuccess = ItemsLoadedHandler(viewModel)
            // No fallback text is passed here, so whatever the mapper returns, including null,
            // goes into the error state unchanged.
            onError = { e: Throwable ->
                Timber.e(e, "Failed to fetch purchases!")
                val retry = FetchPurchasesReference(viewModel)

                val errorMessage = viewModel.resources.toErrorMessage(
                    e,
                    null,
                    ReceiptsFetchErrorText
                )

                viewModel.uiState.value = UiState.Error(message = errorMessage, retry = retry)
            }
        }
    }
}
