package stations.screen

import app.usecase.FlowUseCase

class RequestConfigurer(
    val viewModel: StationsViewModel,
) : (FlowUseCase.Options.Builder) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder) {
        builder.onNext = StationsListUpdater(viewModel)
        // Errors from this flow are dropped without any logging.
        builder.setOnError(ThrowableLogIgnorer.Companion.instance)
    }
}
