package mobility.rent.singletons

import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import time.UiState

/**
 * Callbacks of the pick-up stations load: Loading first, then the stations; a failure offers to
 * load them again.
 */
internal class SearchSheetBuilder(
    private val viewModel: RentalLocationViewModel,
) : (UseCase.UseCaseConfig.Builder<List<RentalLocation>>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<List<RentalLocation>>) {
        builder.onStart = ResetLocationState(viewModel)
        builder.onSuccess = OnLocationsLoaded(viewModel)
        builder.onError = { error ->
            viewModel.loadingState.value =
                UiState.Error(message = viewModel.dataSource.toErrorMessage(error, null), retry = LoadLocationsRef(viewModel))
        }
    }
}
