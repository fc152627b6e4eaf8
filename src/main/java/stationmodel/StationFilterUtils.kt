/*
 * Helpers that build new filter groups with changed on flags through copy, instead of editing the
 * groups passed in.
 */
package stationmodel

import se.q8.mobileapp.features.stations.domain.model.StationFilter
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

object StationFilterUtils {
    /**
     * Turns every filter in every group off and keeps the order of groups and filters.
     */
    @JvmStatic
    fun clearSelections(groups: List<StationFilterGroup>) =
        groups.map { group ->
            group.copy(
                filters = group.filters.map { filter ->
                    filter.copy(on = false)
                }
            )
        }

    @JvmStatic
    fun toggleFilter(group: StationFilterGroup, toggledFilter: StationFilter): StationFilterGroup {
        return group.copy(
            filters = group.filters.map { filter ->
                if (filter == toggledFilter) {
                    filter.copy(on = !filter.on)
                } else {
                    filter
                }
            }
        )
    }
}
