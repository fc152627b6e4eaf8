package stations.screen

import gt.Logger2
import stationmodel.StationWithDistance
import time.UiState

/**
 * Replaces the state with the full loaded list as content. The log includes the current thread.
 */
class StationsLoadedHandler(private val viewModel: StationsViewModel) : (List<StationWithDistance>) -> Unit {
    override fun invoke(value: List<StationWithDistance>) {
        Logger2.d("Got all stations: %d " + Thread.currentThread(), value.size)
        viewModel.errorState.value = UiState.Content(value)
    }
}
