/*
 * Draws the content and then a dashed border over it, reading the stroke, outline, clip path,
 * inset and fallback path that BorderDrawCache put in shared Ref holders. When an outline and a
 * clip path are both set, it draws two passes: a wide dashed stroke clipped to the full-size
 * shape, then a zero-width dashed stroke along the full-size shape clipped to the bounds. Without
 * them it draws a dashed rectangle inset by half the stroke width. When no stroke was set, only
 * the content is drawn.
 */
package app.navigation2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSimple
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Ref

internal class BorderContentDrawer(
    private val strokeRef: Ref.ObjectRef<Stroke?>,
    private val outlineRef: Ref.ObjectRef<Outline?>,
    private val clipPathRef: Ref.ObjectRef<Path?>,
    private val brush: Brush,
    private val insetRef: Ref.FloatRef,
    private val fallbackPathRef: Ref.ObjectRef<Path?>,
    private val outline: Outline,
    private val dashOn: Dp,
    private val dashOff: Dp
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(cdScope: ContentDrawScope) {
        // Content is drawn first so the border paints over it, and it still draws when the early
        // return below skips the border.
        cdScope.drawContent()
        // A null stroke means the cache saw a non-positive width or an empty size.
        val stroke = strokeRef.element ?: return
        val currentOutline = outlineRef.element
        val currentClipPath = clipPathRef.element
        if (currentOutline != null && currentClipPath != null) {
            // drawRoundRect takes one corner radius, so only rounded rects whose corners all share
            // it use that call; other shapes use the prebuilt fallback path.
            val isSimpleRounded = currentOutline is Outline.Rounded && currentOutline.roundRect.isSimple
            val drawContext = cdScope.drawContext
            val previousSize = drawContext.size
            // The restore below undoes this clip and translate; the clip trims the part of the
            // wide stroke that reaches past the full-size shape.
            drawContext.canvas.save()
            drawContext.transform.clipPath(currentClipPath)
            if (isSimpleRounded) {
                val adjust = insetRef
                // The shrunk round rect starts at the origin, so shifting by the inset centres it
                // in the bounds; the fallback path already carries this offset and is not shifted.
                drawContext.transform.translate(adjust.element, adjust.element)
            }
            if (isSimpleRounded) {
                val rounded = outlineRef.element as Outline.Rounded
                cdScope.drawRoundRect(
                    brush = brush,
                    style = stroke,
                    topLeft = Offset(rounded.roundRect.left, rounded.roundRect.top),
                    size = Size(rounded.roundRect.width, rounded.roundRect.height),
                    cornerRadius = rounded.roundRect.topLeftCornerRadius
                )
            } else {
                val fallback = fallbackPathRef.element
                if (fallback != null) {
                    cdScope.drawPath(
                        path = fallback,
                        brush = brush,
                        style = stroke
                    )
                }
            }
            drawContext.canvas.restore()
            // Puts back the size saved before the transform so later drawing sees the original
            // bounds.
            drawContext.size = previousSize
            val previousWidth = cdScope.size.width
            val previousHeight = cdScope.size.height
            val currentClipPath2 = currentClipPath
            val currentOutline2 = outline
            val op = ClipOp.Intersect
            val clipContext = cdScope.drawContext
            val previousSize2 = clipContext.size
            clipContext.canvas.save()
            clipContext.transform.clipRect(
                0.0f, 0.0f, previousWidth, previousHeight, op
            )
            // Width 0 gives a hairline with the same dash lengths along the full-size shape.
            val dashStroke = Stroke(
                0.0f, Stroke.DefaultMiter, StrokeCap.Butt, StrokeJoin.Miter,
                PathEffect.dashPathEffect(
                    floatArrayOf(
                        with(cdScope) { dashOn.toPx() },
                        with(cdScope) { dashOff.toPx() }
                    )
                )
            )
            if (isSimpleRounded) {
                val rounded = currentOutline2 as Outline.Rounded
                cdScope.drawRoundRect(
                    brush = brush,
                    style = dashStroke,
                    topLeft = Offset(rounded.roundRect.left, rounded.roundRect.top),
                    size = Size(rounded.roundRect.width, rounded.roundRect.height),
                    cornerRadius = rounded.roundRect.topLeftCornerRadius
                )
            } else {
                cdScope.drawPath(
                    path = currentClipPath2,
                    brush = brush,
                    style = dashStroke
                )
            }
            clipContext.canvas.restore()
            clipContext.size = previousSize2
        } else {
            // For a 100 by 50 size and a 4 px stroke, the rect starts at (2, 2) with size 96 by
            // 46, so the stroke's outer edge meets 0 and 100 and stays inside the bounds.
            val halfStrokeWidth = stroke.width / 2
            val width = cdScope.size.width - stroke.width
            val height = cdScope.size.height - stroke.width
            cdScope.drawRect(
                brush = brush,
                style = stroke,
                topLeft = Offset(halfStrokeWidth, halfStrokeWidth),
                size = Size(width, height)
            )
        }
    }
}
