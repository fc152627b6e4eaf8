/*
 * Sets the shape set for Material components: 16dp rounded corners for small and medium surfaces,
 * and 28dp for large ones.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object AppShapes {
    val shapes = Shapes(
        small = RoundedCornerShape(16.dp),
        medium = RoundedCornerShape(16.dp),
        large = RoundedCornerShape(28.dp)
    )
}
