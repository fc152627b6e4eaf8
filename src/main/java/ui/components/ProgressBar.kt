/*
 * Renders a progress bar strip fixed at 5 dp tall, given a fraction from 0 to 1.
 */
package ui.components

import androidx.annotation.FloatRange
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ProgressBar(
    @FloatRange(from = 0.0, to = 1.0) widthFraction: Float,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(
        modifier = modifier.height(5.dp)
    ) {
        // Builds ProgressBarContent from the fraction and invokes it with this constraints scope.
        ProgressBarContent(widthFraction)(this)
    }
}
