/*
 * On a failed pump fetch, logs the error and sets availablePumpsState to an error whose retry
 * selects the same station again.
 */
package velmetro.presentation

import se.q8.mobileapp.features.stations.domain.model.Station
import time.UiState
import timber.log.Timber

class PumpsErrorHandler(
    private val viewModel: VelmetroViewModel,
    private val station: Station
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to fetch velmetro pumps!")
        viewModel.availablePumpsState.value =
            UiState.Error(message = viewModel.accountRepository.toErrorMessage(error, null)) {
                // Retry reruns StationSelectedHandler for the captured station, which relaunches
                // the station call and its session start.
                StationSelectedHandler(
                    viewModel = viewModel,
                    station = station
                )()
            }
    }
}
