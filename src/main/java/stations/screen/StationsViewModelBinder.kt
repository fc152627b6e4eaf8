package stations.screen

import app.usecase.UseCase

/**
 * Wires the fetch callbacks: start resets to loading, success shows content, error falls back.
 */
class StationsViewModelBinder(private val viewModel: StationsViewModel) : (UseCase.UseCaseConfig.Builder) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder) {
        builder.onStart = ResetStateAction(viewModel)
        builder.onSuccess = StationsLoadedHandler(viewModel)
        builder.onError = FilteredStationsErrorHandler(viewModel)
    }
}
