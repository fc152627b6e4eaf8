/*
 * Replaces the shared filter list with the result of StationFilterUtils.clearSelections, so
 * composables that read filterState see the reset list.
 */
package app.stations.filters

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup
import stationmodel.StationFilterUtils

internal class ResetFiltersAction(private val filterState: MutableState<List<StationFilterGroup>>) : () -> Unit {

    override fun invoke() {
        filterState.value = StationFilterUtils.clearSelections(filterState.value)
    }
}
