/*
 * Selects a station by writing it to selectedStationState, then launches the station repository
 * call in the view model scope with a StationSessionStarter for that same station.
 */
package velmetro.presentation

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.features.stations.domain.model.Station

class StationSelectedHandler(
    private val viewModel: VelmetroViewModel,
    private val station: Station
) : () -> Unit {
    override fun invoke() {
        viewModel.selectedStationState.value = station
        viewModel.stationRepository.launch(
            viewModel.viewModelScope,
            station,
            StationSessionStarter(
                viewModel = viewModel,
                station = station
            )
        )
    }
}
