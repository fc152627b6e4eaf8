package stations.screen

import app.usecase.FlowUseCase

/**
 * New filter lists update state; errors are only logged.
 */
class AppliedFiltersConfigurer(private val viewModel: StationsViewModel) :
    (FlowUseCase.Options.Builder) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder) {
        builder.onNext = AppliedFiltersUpdater(viewModel)
        builder.onError(AppliedFiltersErrorLogger)
    }
}
