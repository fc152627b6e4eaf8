/*
 * Configures a stations flow so StationsListUpdater2 writes each emitted list into the view
 * model's stationList, and errors are silently dropped.
 */
package stations.screen

import se.q8.mobileapp.features.stations.domain.model.Station
import app.usecase.FlowUseCase

class ListFlowConfigurer(
    val viewModel: StationsViewModel,
) : (FlowUseCase.Options.Builder<List<Station>>) -> Unit {

    override fun invoke(builder: FlowUseCase.Options.Builder<List<Station>>) {
        builder.onNext = StationsListUpdater2(viewModel)
        builder.onError = ThrowableIgnorer.instance
    }
}
