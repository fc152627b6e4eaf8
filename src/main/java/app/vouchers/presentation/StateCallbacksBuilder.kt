package app.vouchers.presentation

import app.usecase.UseCase

/**
 * A callback function for stateful free products use case setup.
 */
internal class StateCallbacksBuilder(
    private val viewModel: FreeProductsViewModel,
) : (UseCase.Config.Builder) -> Unit {

    /**
     * Only assigns the three handlers here; the use case decides when each runs.
     */
    override fun invoke(configBuilder: UseCase.Config.Builder) = configBuilder.run {
        onStart = ResetStateAction(viewModel)
        onSuccess = ProductsLoadedHandler(viewModel)
        onError = ErrorHandler(viewModel)
    }
}
