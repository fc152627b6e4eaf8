/*
 * Renders stationsMapControls with fixed inputs: both UI states loading, empty lists and an empty
 * flow, a true flag, a null argument, and do-nothing callbacks for every handler.
 */
package stations.controls

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.emptyFlow
import time.UiState

object StationsSheetLambda {
    @Composable
    operator fun invoke() {
        stationsMapControls(
            UiState.Loading(),
            UiState.Loading(),
            emptyList(),
            emptyFlow(),
            true,
            null,
            NoOpMapEventHandler,
            EmptyAction,
            NoOpStationCallback,
            NoOpAction2,
            NoOpStringCallback,
            emptyList(),
        )
    }
}
