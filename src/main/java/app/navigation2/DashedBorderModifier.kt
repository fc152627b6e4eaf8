/*
 * Composable modifier factory that appends a dashed border to the given modifier. Inside a
 * replaceable group it remembers one BorderDrawCache keyed on shape, width, both dash lengths and
 * color, and rebuilds it only when one of them changes. It then passes that cache to
 * drawWithCache. Trace events bracket the work while tracing is active.
 */
package app.navigation2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp

internal class DashedBorderModifier(
    shape: RoundedCornerShape,
    private val width: Dp,
    private val dashOn: Dp,
    private val dashOff: Dp,
    color: SolidColor
) : Function3<Modifier, Composer, Int, Modifier> {
    private val shape: Shape = shape
    private val color: Brush = color

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        val cacheComposer: Composer = composer
        // This group is closed by the last endReplaceableGroup before returning, and the inner
        // group opened below closes before drawWithCache, so starts and ends must stay paired.
        composer.startReplaceableGroup(889622642)
        if (isTraceInProgress()) {
            traceEventStart(
                889622642,
                changed,
                -1,
                "com.example.mobileapp.core.presentation.dashedBorder.<anonymous> (DashedBorder.kt:79)"
            )
        }
        val keyShape = shape
        val keyWidth = width
        val keyDashOn = dashOn
        val keyDashOff = dashOff
        val keyColor = color
        val inputs = arrayOf<Any?>(keyShape, keyWidth, keyDashOn, keyDashOff, keyColor)
        composer.startReplaceableGroup(-568225417)
        var invalid = false
        var index = 0
        // The non-short-circuit or makes changed() run for all five inputs every time, so each
        // stored comparison stays in step even after an earlier input has already changed.
        while (index < 5) {
            invalid = invalid or cacheComposer.changed(inputs[index])
            index++
        }
        var cached = cacheComposer.rememberedValue()
        // Empty means nothing has been remembered yet, as on first composition.
        if (invalid || cached == Composer.Companion.Empty) {
            cached =
                BorderDrawCache(
                    shape,
                    width,
                    dashOn,
                    dashOff,
                    color
                )
            cacheComposer.updateRememberedValue(cached)
        }
        composer.endReplaceableGroup()
        @Suppress("UNCHECKED_CAST")
        val it = cached as CacheDrawScope.() -> DrawResult
        val composed = modifier.then(
            Modifier.drawWithCache(it)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return composed
    }
}
