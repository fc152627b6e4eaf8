package stations.controls

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object SearchFieldLambda {
    @Composable
    operator fun invoke() {
        // Fixed arguments: SEARCH mode, full width, a fresh state starting in MAP, and a null last
        // argument.
        searchSection(
            MapControlsMode.SEARCH,
            Modifier.fillMaxWidth(),
            ControlsModeState(MapControlsMode.MAP),
            SearchFieldAction,
            IgnoreStringAction,
            null
        )
    }
}
