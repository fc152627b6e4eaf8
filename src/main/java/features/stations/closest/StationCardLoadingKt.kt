/*
 * Shows a placeholder card holding only a centred progress animation, in the same OmniCard wrapper
 * as the station card but without passing onClick.
 */
package features.stations.closest

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.components.OmniCard
import ui.components.OmniProgressAnimation

@Composable
fun StationCardLoading(
    modifier: Modifier = Modifier,
    size: Dp = 32.dp)
{
    OmniCard(
        modifier = modifier,
    ) {
        // The Box fills the card so the animation is centred within whatever size the caller's
        // modifier gives.
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            OmniProgressAnimation(
                size = size
            )
        }
    }
}
