/*
 * Draws one filter group's section, always collapsed, from the shared filter list, and writes user
 * changes back to that same state through a setter.
 */
package app.stations.filters

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

internal class FilterSectionContent(
    private val filterGroup: StationFilterGroup,
    private val width: Dp,
    private val filterState: MutableState<List<StationFilterGroup>>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val currentFilters = filterState.value
        FilterSectionExpandedItems(
            group = filterGroup,
            filters = currentFilters,
            expanded = false,
            spacerWidth = width,
            onUpdate = remember(filterState) { FilterGroupsSetter(filterState) }
        )
    }
}
