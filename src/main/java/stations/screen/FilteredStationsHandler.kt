/*
 * Receives each filtered station list, logs its size and publishes it as content in the view
 * model's loading state.
 */
package stations.screen

import timber.log.Timber
import se.q8.mobileapp.features.stations.domain.model.Station
import time.UiState

internal class FilteredStationsHandler(
    private val viewModel: StationsViewModel
) : Function1<List<Station>, Unit> {
    override fun invoke(filtered: List<Station>) {
        Timber.d("Got filtered stations: %d", filtered.size)
        viewModel.loadingState.value = UiState.Content(filtered)
    }
}
