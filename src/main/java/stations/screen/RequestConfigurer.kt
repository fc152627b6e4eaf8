/*
 * Configures a stations flow so each list goes to StationsListUpdater with this view model, and
 * errors go to ThrowableLogIgnorer's shared instance.
 */
package stations.screen

import se.q8.mobileapp.features.stations.domain.model.Station
import app.usecase.FlowUseCase

class RequestConfigurer(
    val viewModel: StationsViewModel,
) : (FlowUseCase.Options.Builder<List<Station>>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<List<Station>>) {
        builder.onNext = StationsListUpdater(viewModel)
        builder.onError = ThrowableLogIgnorer.Companion.instance
    }
}
