package stations.screen

import app.usecase.FlowUseCase

class ListFlowConfigurer(
    val viewModel: StationsViewModel,
) : (FlowUseCase.Options.Builder) -> Unit {

    override fun invoke(builder: FlowUseCase.Options.Builder) {
        builder.onNext = StationsListUpdater2(viewModel)
        // Failures of the recent-stations flow are silently discarded here.
        builder.setOnError(ThrowableIgnorer.instance)
    }
}
