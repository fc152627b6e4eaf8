package stations.screen

import timber.log.Timber
import stationmodel.StationWithDistance
import time.UiState

/**
 * Replaces the state with the full loaded list as content. The log includes the current thread.
 */
class StationsLoadedHandler(private val viewModel: StationsViewModel) : (List<StationWithDistance>) -> Unit {
    override fun invoke(value: List<StationWithDistance>) {
        Timber.d("Got all stations: %d " + Thread.currentThread(), value.size)
        viewModel.errorState.value = UiState.Content(value)
    }
}
