/*
 * Clears every selection in the given filter groups, then launches the filter use case in the
 * supplied scope with the cleared filters. FilterErrorHandler makes sure any failure is only
 * logged.
 */
package stations.controls

import app.stations.filter.FilterStationsUseCase
import kotlinx.coroutines.CoroutineScope
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup
import stationmodel.StationFilterUtils

class FilterStationsAction(
    private val controller: FilterStationsUseCase,
    private val session: CoroutineScope,
    private val filterGroups: List<StationFilterGroup>
) : Function0<Unit> {
    override fun invoke() {
        val updatedFilters = StationFilterUtils.clearSelections(filterGroups)
        controller.launch(
            session,
            updatedFilters,
            FilterErrorHandler()
        )
    }
}
