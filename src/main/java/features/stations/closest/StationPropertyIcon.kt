/*
 * Draws one service as a 24 dp icon tinted with the theme's primary color, using the label as its
 * content description for accessibility services.
 */
package features.stations.closest

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

@Composable
fun StationPropertyIcon(
    painter: Painter,
    label: String
) {
    Icon(
        painter = painter,
        contentDescription = label,
        modifier = Modifier
            .size(24.dp),
        tint = MaterialTheme.colors.primary
    )
}
