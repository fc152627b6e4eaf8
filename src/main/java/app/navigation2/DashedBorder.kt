package app.navigation2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp

/** Draws a dashed outline of [shape] after the modifier chain (see BorderDrawCache). */
fun Modifier.dashedBorder(width: Dp, color: Color, shape: RoundedCornerShape, dashOn: Dp, dashOff: Dp): Modifier =
    drawWithCache(BorderDrawCache(shape, width, dashOn, dashOff, SolidColor(color)))
