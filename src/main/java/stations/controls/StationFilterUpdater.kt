/*
 * Handles a tapped quick filter on the station map. It first dispatches a
 * FindStationMapQuickFilterUsed event carrying the filter value. It then builds a new list of
 * filter groups with the filter toggled, and launches the filtering use case in the supplied
 * scope, configured by ConfigureHeaderBlock.
 */
package stations.controls

import app.event.FindStationEvent
import app.events.dispatch.EventListener
import app.stations.filter.FilterStationsUseCase
import se.q8.mobileapp.features.stations.domain.model.StationFilter
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup
import kotlinx.coroutines.CoroutineScope
import stationmodel.StationFilterUtils

internal class StationFilterUpdater(
    private val filterGroups: List<StationFilterGroup>,
    private val updateScope: CoroutineScope,
    private val eventListener: EventListener,
    private val filterStationsUseCase: FilterStationsUseCase
) : (StationFilter) -> Unit {
    override fun invoke(filter: StationFilter) {
        // The event is sent before the update, even if no group contains the filter.
        eventListener.dispatch(FindStationEvent.FindStationMapQuickFilterUsed(filter.filter))
        // Group order is kept, and only groups containing the filter pass through toggleFilter. If
        // the filter is in two groups, both are toggled; if it is in none, the unchanged list is
        // still relaunched.
        val newFilterCollection = filterGroups.map { filterGroup ->
            if (filter in filterGroup.filters) {
                StationFilterUtils.toggleFilter(filterGroup, filter)
            } else {
                filterGroup
            }
        }
        filterStationsUseCase.launch(updateScope, newFilterCollection, ConfigureHeaderBlock)
    }
}
