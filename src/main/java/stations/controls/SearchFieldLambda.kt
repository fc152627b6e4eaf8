package stations.controls

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object SearchFieldLambda {
    @Composable
    operator fun invoke() {
        // Fixed arguments: SEARCH mode, full width, a fresh state starting in MAP, and the default
        // content padding.
        searchSection(
            MapControlsMode.SEARCH,
            Modifier.fillMaxWidth(),
            ControlsModeState(MapControlsMode.MAP),
            NoOpAction,
            IgnoreStringAction,
        )
    }
}
