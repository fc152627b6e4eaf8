/*
 * Draws soft shadows behind content by painting a rounded rectangle with a transparent fill and an
 * Android shadow layer. The two themed helpers look up the theme's primary1 color inside composed
 * and pass a fixed 16.dp downward offset to dropShadow.
 */
package app.navigation2

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
fun Modifier.dropOmniCardShadow() = composed {
    dropShadow(
        color = OmniAppTheme.colors.primary1,
        cornerRadius = 16.dp,
        offsetY = 16.dp,
        blurRadius = 64.dp,
    )
}

/**
 * A null color falls back to the theme's primary1; unlike dropOmniCardShadow, alpha, radius and
 * blur can be changed here.
 */
fun Modifier.dropOmniShadow(
    color: Color? = null,
    alpha: Float = 0.03f,
    cornerRadius: Dp = Dp.Infinity,
    blurRadius: Dp = 64.dp,
) = composed {
    dropShadow(
        color = color ?: OmniAppTheme.colors.primary1,
        alpha = alpha,
        cornerRadius = cornerRadius,
        offsetY = 16.dp,
        blurRadius = blurRadius,
    )
}

fun Modifier.dropShadow(
    color: Color = Color.Black,
    alpha: Float = 0.03f,
    cornerRadius: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    blurRadius: Dp = 7.dp,
    visibility: Boolean = true,
): Modifier {
    // With visibility false the receiver is returned as is, so no draw step is added.
    return if (!visibility) this else
        drawBehind {
            val transparent = Color.Transparent.toArgb()
            // copy replaces the alpha rather than scaling it, so Black with alpha 0.03 gives a
            // shadow at 3% opacity whatever the input color's own alpha.
            val shadow = color.copy(alpha = alpha).toArgb()

            drawIntoCanvas {
                val paint = Paint()
                paint.asFrameworkPaint().apply {
                    this.color = transparent
                    this.setShadowLayer(
                        blurRadius.toPx(),
                        offsetX.toPx(),
                        offsetY.toPx(),
                        shadow
                    )
                }

                it.save()
                it.drawRoundRect(
                    0f,
                    0f,
                    this.size.width,
                    this.size.height,
                    cornerRadius.toPx(),
                    cornerRadius.toPx(),
                    paint
                )
                it.restore()
            }
        }
}
