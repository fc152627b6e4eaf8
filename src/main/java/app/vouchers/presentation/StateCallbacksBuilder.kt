/*
 * Fills a use case config builder with callbacks that set the view model's uiState to loading,
 * content or error.
 */
package app.vouchers.presentation

import app.model.FreeProduct
import app.usecase.UseCase

/**
 * A callback function for stateful free products use case setup.
 */
internal class StateCallbacksBuilder(
    private val viewModel: FreeProductsViewModel,
) : (UseCase.UseCaseConfig.Builder<List<FreeProduct>>) -> Unit {

    /**
     * Each call builds new handlers, all bound to one view model.
     */
    override fun invoke(configBuilder: UseCase.UseCaseConfig.Builder<List<FreeProduct>>) = configBuilder.run {
        onStart = ResetStateAction(viewModel)
        onSuccess = ProductsLoadedHandler(viewModel)
        onError = ErrorHandler(viewModel)
    }
}
