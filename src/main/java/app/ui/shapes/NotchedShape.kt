/*
 * Builds the outline as the full rectangle minus two circles, so whatever clips or draws with this
 * shape shows the notches.
 */
package app.ui.shapes

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/** A rectangle with a half-circle notch cut into the middle of its left and right edges. */
class NotchedShape(private val notchRadius: Dp) : androidx.compose.ui.graphics.Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Converts the radius to pixels for this density; for example, 8 dp at density 2 gives 16
        // px.
        val radius = with(density) { notchRadius.toPx() }
        val notches = Path().apply {
            // Each circle is centred on an edge, so only its inner half overlaps the rectangle; a
            // 200×100 size puts the centres at (0,50) and (200,50).
            addOval(Rect(Offset(0f, size.height / 2), radius))
            addOval(Rect(Offset(size.width, size.height / 2), radius))
        }
        val shape = Path().apply { addRect(Rect(Offset.Zero, size)) }
        // The difference cannot be expressed as a plain or rounded rectangle, so the outline must
        // be Generic.
        return Outline.Generic(Path.combine(PathOperation.Difference, shape, notches))
    }
}
