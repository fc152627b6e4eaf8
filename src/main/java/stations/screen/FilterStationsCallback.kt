package stations.screen

import androidx.lifecycle.viewModelScope
import stationmodel.StationWithDistance

internal class FilterStationsCallback2(
    private val viewModel: StationsViewModel
) : Function1<List<StationWithDistance>, Unit> {
    /**
     * Hands the list to the repository with the ViewModel's scope; failures go to
     * FilterFailureConfigurer.
     */
    override fun invoke(stations: List<StationWithDistance>) {
        viewModel.stationRepository.filter(
            scope = viewModel.viewModelScope,
            stations = stations,
            onFailure = FilterFailureConfigurer
        )
    }
}
