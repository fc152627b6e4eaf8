/*
 * On a successful load, logs the station count with the current thread and sets errorState to
 * Content holding the list.
 */
package stations.screen

import timber.log.Timber
import se.q8.mobileapp.features.stations.domain.model.Station
import time.UiState

class StationsLoadedHandler(private val viewModel: StationsViewModel) : (List<Station>) -> Unit {
    override fun invoke(value: List<Station>) {
        Timber.d("Got all stations: %d " + Thread.currentThread(), value.size)
        viewModel.errorState.value = UiState.Content(value)
    }
}
