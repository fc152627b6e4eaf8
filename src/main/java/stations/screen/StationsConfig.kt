/*
 * Wires the callbacks for a flow of station lists: each emission goes to a new
 * FilteredStationsHandler, while errors and completion are only logged.
 */
package stations.screen

import app.usecase.FlowUseCase
import se.q8.mobileapp.features.stations.domain.model.Station

internal class StationsConfig(
    private val viewModel: StationsViewModel,
) : Function1<FlowUseCase.Options.Builder<List<Station>>, Unit> {

    override fun invoke(optionsBuilder: FlowUseCase.Options.Builder<List<Station>>) {
        optionsBuilder.onNext = FilteredStationsHandler(viewModel)

        optionsBuilder.onError = FilterErrorLogger2

        optionsBuilder.onComplete = CompleteLogger
    }

}
