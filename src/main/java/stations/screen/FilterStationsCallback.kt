/*
 * Takes the chosen filter groups and passes them to the view model's station repository via
 * launch, using the view model's scope and FilterFailureConfigurer as config.
 */
package stations.screen

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

internal class FilterStationsCallback(
    private val viewModel: StationsViewModel
) : Function1<List<StationFilterGroup>, Unit> {
    override fun invoke(stations: List<StationFilterGroup>) {
        viewModel.stationRepository.launch(
            scope = viewModel.viewModelScope,
            arg = stations,
            config = FilterFailureConfigurer
        )
    }
}
