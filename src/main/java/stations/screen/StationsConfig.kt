package stations.screen

import app.usecase.FlowUseCase
import stationmodel.StationWithDistance

internal class StationsConfig(
    private val viewModel: StationsViewModel,
) : Function1<FlowUseCase.Options.Builder<List<StationWithDistance>>, Unit> {

    /**
     * Filtered lists update the loading state; errors and completion are only logged.
     */
    override fun invoke(optionsBuilder: FlowUseCase.Options.Builder<List<StationWithDistance>>) {
        optionsBuilder.setOnNext(
            onNext = FilteredStationsHandler(viewModel)
        )

        optionsBuilder.setOnError(FilterErrorLogger2)

        optionsBuilder.setOnComplete(CompleteLogger)
    }

}
