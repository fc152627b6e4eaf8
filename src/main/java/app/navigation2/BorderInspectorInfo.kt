/*
 * Describes the border for inspection tools: it sets the name "border" and records the width and
 * shape, plus the color when the brush is a SolidColor, or the brush itself otherwise.
 */
package app.navigation2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.Dp

internal class BorderInspectorInfo(
    private val width: Dp,
    brush: SolidColor,
    shape: RoundedCornerShape
) : Function1<InspectorInfo, Unit> {
    private val brush: Brush = brush
    private val shape: Shape = shape

    override fun invoke(info: InspectorInfo) {
        info.name = "border"
        info.properties.set("width", width)
        val it = brush
        if (it is SolidColor) {
            info.properties.set("color", it.value)
            // The color also becomes the entry's main value.
            info.value = it.value
        } else {
            info.properties.set("brush", it)
        }
        info.properties.set("shape", shape)
    }
}
