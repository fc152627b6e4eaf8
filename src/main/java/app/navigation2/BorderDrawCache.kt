/*
 * Builds, for the current draw size, the stroke and geometry a dashed border needs and hands them
 * to BorderContentDrawer through Ref holders. Rectangle outlines get only a dashed stroke of the
 * border width. Other outlines get a stroke 1.2 times wider, an outline shrunk by an inset on each
 * side and a full-size clip path. Non-simple rounded or generic outlines also get a fallback path
 * already shifted by the inset. A non-positive width or an empty size leaves every holder unset.
 */
package app.navigation2

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSimple
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Ref

internal class BorderDrawCache(
    private val shape: Shape,
    private val borderWidth: Dp,
    private val dashOn: Dp,
    private val dashOff: Dp,
    private val brush: Brush
) : Function1<CacheDrawScope, DrawResult> {
    override fun invoke(cacheScope: CacheDrawScope): DrawResult {
        val shape2 =
            shape.createOutline(cacheScope.size, cacheScope.layoutDirection, cacheScope)
        // Dp.Hairline becomes a 1 px stroke; other widths are converted from dp to px.
        val strokeWidth =
            if (borderWidth == Dp.Hairline) 1.0f else with(cacheScope) { borderWidth.toPx() }
        // The holders start as null and 0, so when the guard below fails the drawer finds no
        // stroke and draws only the content.
        val effectiveStroke: Ref.ObjectRef<Stroke?> = Ref.ObjectRef()
        val clipOutline: Ref.ObjectRef<Outline?> = Ref.ObjectRef()
        val clipPath: Ref.ObjectRef<Path?> = Ref.ObjectRef()
        val shapeInset: Ref.FloatRef = Ref.FloatRef()
        val fallbackPath: Ref.ObjectRef<Path?> = Ref.ObjectRef()
        if (strokeWidth > 0.0f && cacheScope.size.minDimension > 0.0f) {
            // Rectangles need no clip or inset, so the drawer takes its plain rectangle branch.
            if (shape2 is Outline.Rectangle) {
                effectiveStroke.element = Stroke(
                    strokeWidth,
                    Stroke.DefaultMiter,
                    StrokeCap.Butt,
                    StrokeJoin.Miter,
                    PathEffect.dashPathEffect(
                        floatArrayOf(
                            with(cacheScope) { dashOn.toPx() },
                            with(cacheScope) { dashOff.toPx() }
                        )
                    )
                )
            } else {
                // Wider stroke drawn on an outline shrunk by the inset
                val outerScaleFactor = 1.2f
                // Example: a 10 px width gives an inset of 10 - 12 / 2 = 4 and a 12 px stroke
                // centred 4 px in, so its outer edge falls 2 px outside the bounds, where the
                // drawer's clip trims it.
                shapeInset.element = strokeWidth - strokeWidth * outerScaleFactor / 2.0f
                // Each side loses the inset: a 100 by 40 size with inset 4 yields a 92 by 32
                // outline placed at the origin.
                clipOutline.element = shape.createOutline(
                    Size(
                        cacheScope.size.width - shapeInset.element * 2.0f,
                        cacheScope.size.height - shapeInset.element * 2.0f
                    ),
                    cacheScope.layoutDirection,
                    cacheScope
                )
                effectiveStroke.element = Stroke(
                    strokeWidth * outerScaleFactor,
                    Stroke.DefaultMiter,
                    StrokeCap.Butt,
                    StrokeJoin.Miter,
                    PathEffect.dashPathEffect(
                        floatArrayOf(
                            with(cacheScope) { dashOn.toPx() },
                            with(cacheScope) { dashOff.toPx() }
                        )
                    )
                )
                // The clip path follows the full-size outline; a generic outline's own path object
                // is used directly.
                clipPath.element = when (shape2) {
                    is Outline.Rounded -> {
                        Path().apply {
                            addRoundRect(shape2.roundRect)
                        }
                    }

                    is Outline.Generic -> {
                        shape2.path
                    }

                    else                   -> {
                        null
                    }
                }
                val outline3 = clipOutline.element
                // Simple rounded outlines get no fallback because the drawer draws them with
                // drawRoundRect; the other cases are moved by the inset here so the drawer can
                // draw them without translating.
                fallbackPath.element = when {
                    outline3 is Outline.Rounded && !outline3.roundRect.isSimple -> {
                        Path().apply {
                            addRoundRect(outline3.roundRect)
                            translate(Offset(shapeInset.element, shapeInset.element))
                        }
                    }

                    outline3 is Outline.Generic                                 -> {
                        Path().apply {
                            addPath(
                                outline3.path,
                                Offset(shapeInset.element, shapeInset.element)
                            )
                        }
                    }

                    else                                                        -> {
                        null
                    }
                }
            }
        }
        // drawWithCache keeps this result and runs the block again when the size changes.
        return cacheScope.onDrawWithContent(
            BorderContentDrawer(
                effectiveStroke,
                clipOutline,
                clipPath,
                brush,
                shapeInset,
                fallbackPath,
                shape2,
                dashOn,
                dashOff
            )
        )
    }
}
