/*
 * Shows the pumps as a tappable grid in which each cell is a PumpStepper kept at a 4:3 aspect
 * ratio. Selection is not held here: the caller passes selectedPump in and receives taps through
 * onPumpSelect. A tile's highlight therefore changes only when the caller recomposes this step
 * with a new selectedPump.
 */
package app.velmetro.pumps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.features.velmetro.domain.model.Pump

@Composable
internal fun PumpSelectionStep(
    selectedPump: Pump?,
    pumps: List<Pump>,
    onPumpSelect: (Pump) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    gridState: LazyGridState = rememberLazyGridState()
) {
    // Switch to three columns when there are more than six pumps
    val numberOfColumns = if (pumps.size > 6) 3 else 2
    // Worked example: six pumps give 2 columns and 3 full rows, while seven pumps give 3 columns
    // and 3 rows, the last row holding one tile.
    LazyVerticalGrid(
        columns = GridCells.Fixed(numberOfColumns),
        modifier = modifier,
        state = gridState,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        items(pumps) { pump ->
            PumpStepper(
                label = pump.label,
                selected = (selectedPump == pump),
                enabled = true,
                onSelect = { onPumpSelect(pump) },
                modifier = Modifier.aspectRatio(4f / 3f)
            )
        }
    }
}
