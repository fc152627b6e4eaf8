package stations.screen

import timber.log.Timber
import stationmodel.StationWithDistance
import time.UiState

internal class FilteredStationsHandler(
    private val viewModel: StationsViewModel
) : Function1<List<StationWithDistance>, Unit> {
    /**
     * Every emission, including an empty list, replaces the loading state with Content.
     */
    override fun invoke(filtered: List<StationWithDistance>) {
        Timber.d("Got filtered stations: %d", filtered.size)
        viewModel.loadingState.value = UiState.Content(filtered)
    }
}
