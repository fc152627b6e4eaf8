/*
 * Draws one dashed line in a Canvas, either across the top edge or down the left edge depending on
 * the canvas's shape.
 */
package ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals.LocalColors
@Composable
fun DashedDivider(
    modifier: Modifier = Modifier,
    color: Color = LocalColors.current.lightBorder
) {
    val density = LocalDensity.current
    // Dashes and gaps are each 4 dp, converted to pixels for the current density, and the zero
    // phase starts a dash at the origin.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(with(density) { 4.dp.toPx() }, with(density) { 4.dp.toPx() }), 0f)

    Canvas(modifier = modifier) {
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = if (this.size.width > this.size.height) {
                Offset(this.size.width, 0f)
            } else {
                Offset(0f, this.size.height)
            },
            pathEffect = pathEffect
        )
    }
}
