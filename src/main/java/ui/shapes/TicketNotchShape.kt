/*
 * Compose Shape whose outline is its bounding rectangle minus circles centred on the corners: the
 * top pair use topNotchRadius and the bottom pair bottomNotchRadius.
 */
package ui.shapes

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** A rectangle with half-circle notches cut into the ends of its top and/or bottom edge, like a ticket. */
class TicketNotchShape(
    private val topNotchRadius: Dp = 0.dp,
    private val bottomNotchRadius: Dp = 0.dp,
) : androidx.compose.ui.graphics.Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val notches = Path()
        with(density) {
            // Converts both radii to pixels with the current density.
            val top = topNotchRadius.toPx()
            val bottom = bottomNotchRadius.toPx()
            // For example, topNotchRadius 8.dp at density 2 gives 16px circles centred on (0,0)
            // and (width,0); a zero radius is filtered out, so no circle is added for it.
            listOf(Offset(0f, 0f) to top, Offset(size.width, 0f) to top,
                Offset(0f, size.height) to bottom, Offset(size.width, size.height) to bottom)
                .filter { it.second > 0f }
                .forEach { (center, radius) -> notches.addOval(Rect(center, radius)) }
        }
        // Difference subtracts every notch circle from the full rectangle, and the result is not a
        // plain or rounded rect, so it becomes a Generic outline.
        val shape = Path().apply { addRect(Rect(Offset.Zero, size)) }
        return Outline.Generic(Path.combine(PathOperation.Difference, shape, notches))
    }
}
