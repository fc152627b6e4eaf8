/*
 * Invoking it passes the current filter list to the apply callback, then asks the resource
 * provider to deliver Up within the given scope.
 */
package app.stations.filters

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup
import kotlinx.coroutines.CoroutineScope
import nav.destination.Up
import navigation2.ResourceProvider

internal class ApplyFiltersAction(
    private val onApply: (List<StationFilterGroup>) -> Unit,
    private val dispatcher: ResourceProvider,
    private val scope: CoroutineScope,
    private val filterState: MutableState<List<StationFilterGroup>>
) : () -> Unit {

    override fun invoke() {
        val currentFilters = filterState.value
        onApply(currentFilters)

        // This runs after onApply, so the callback has received the filters before Up is sent.
        dispatcher.invokeInScope(
            scope = scope,
            arg = Up
        )
    }
}
