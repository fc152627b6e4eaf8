/*
 * Wires a station list use case to the view model. Start marks errorState as Loading, success
 * stores the list as Content, and failure goes to FilteredStationsErrorHandler.
 */
package stations.screen

import se.q8.mobileapp.features.stations.domain.model.Station
import app.usecase.UseCase

class StationsViewModelBinder(private val viewModel: StationsViewModel) : (UseCase.UseCaseConfig.Builder<List<Station>>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<List<Station>>) {
        builder.onStart = ResetStateAction(viewModel)
        builder.onSuccess = StationsLoadedHandler(viewModel)
        builder.onError = FilteredStationsErrorHandler(viewModel)
    }
}
