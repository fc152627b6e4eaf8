/*
 * Draws the rows of one station filter group: a toggle-all row, one row per filter, then a 16 dp
 * gap. The rows hold no state of their own. Each click builds a new list from filters, changes
 * only the matching group, and passes the list to onUpdate. The caller must store that list and
 * recompose with the new group for the checkboxes to change.
 */
package app.stations.filters

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.StationFilter
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup
import stationmodel.StationFilterUtils
import ui.components.OmniCheckBox

@Composable
fun FilterSectionExpandedItems(
    group: StationFilterGroup,
    filters: List<StationFilterGroup>,
    expanded: Boolean,
    spacerWidth: Dp,
    onUpdate: (List<StationFilterGroup>) -> Unit
) {
    val groupFilters = group.filters
    // Only the toggle-all row depends on expanded; the per-filter rows and the final gap are drawn
    // either way.
    if (expanded) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clickable {
                    val newFilters = filters.map {
                        // Entries are matched with ==, so every entry equal to group gets the
                        // change.
                        if (it == group) {
                            // Turn every filter on if any is off, otherwise turn them all off
                            val toggleOn = it.filters.any { f -> !f.on }
                            it.copy(filters = it.filters.map { f -> f.copy(on = toggleOn) })
                        } else it
                    }
                    onUpdate(newFilters)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(spacerWidth))
            // The checkbox is disabled because the row handles clicks; all is true for an empty
            // group, so it shows as checked.
            OmniCheckBox(
                checked = groupFilters.all { it.on },
                onCheckedChange = EmptyBooleanAction,
                enabled = false
            )
            val text = stringResource(R.string.filter_toggle_all)
            Text(
                text = text,
                modifier = Modifier.padding(start = 28.dp, end = 32.dp),
                style = AppTypography.current.mediumParagraph
            )
        }
    }
    for (filter in groupFilters) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clickable {
                    val newFilters = filters.map {
                        // StationFilterUtils.toggleFilter makes the change for this one filter,
                        // and only the matching group gets it.
                        if (it == group) StationFilterUtils.toggleFilter(it, filter) else it
                    }
                    onUpdate(newFilters)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(spacerWidth))
            OmniCheckBox(
                checked = filter.on,
                onCheckedChange = EmptyBooleanHandler,
                enabled = false
            )
            Text(
                text = filter.label,
                modifier = Modifier.padding(start = 28.dp, end = 32.dp)
            )
        }
    }
    Spacer(Modifier.height(16.dp))
}
