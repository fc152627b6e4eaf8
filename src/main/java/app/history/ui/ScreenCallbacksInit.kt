/*
 * Fills a purchase-info use-case config builder with callbacks bound to one view model: a state
 * reset on start, the content handler on success and the error handler on failure.
 */
package app.history.ui

import app.usecase.UseCase
import purchase.model.PurchaseInfo

class ScreenCallbacksInit(private val viewModel: PurchaseDetailViewModel)
    : (UseCase.UseCaseConfig.Builder<PurchaseInfo>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<PurchaseInfo>) {
        builder.onStart = ResetStateAction(viewModel)
        builder.onSuccess = PurchaseInfoHandler(viewModel)
        builder.onError = PurchaseErrorHandler(viewModel)
    }
}
