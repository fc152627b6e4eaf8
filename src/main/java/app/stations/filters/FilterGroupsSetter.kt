/*
 * Adapts a mutable Compose state into a plain callback: invoking it with a list replaces the
 * filter groups the state holds.
 */
package app.stations.filters

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

internal class FilterGroupsSetter(
    private val groups: MutableState<List<StationFilterGroup>>,
) : (List<StationFilterGroup>) -> Unit {
    override fun invoke(it: List<StationFilterGroup>) {
        groups.value = it
    }
}
