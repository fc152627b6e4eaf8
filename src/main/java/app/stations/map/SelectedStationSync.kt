/*
 * Copies every selection the flow emits, including null, into the Compose state; run suspends
 * until the flow completes or its coroutine is cancelled.
 */
package app.stations.map

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import stations.screen.StationFocus

class SelectedStationSync(
    private val selectionFlow: Flow<StationFocus?>,
    private val selectionState: MutableState<StationFocus?>
) {
    suspend fun run() {
        selectionFlow.collectLatest { selection ->
            selectionState.value = selection
        }
    }
}
