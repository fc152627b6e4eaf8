// Stand-in for the collapsing toolbar library me.onebone:toolbar-compose, which no registry here
// serves. Only the members the app calls: a scaffold whose toolbar shrinks from its tallest child to
// its smallest child while the body scrolls up, and grows back when the body scrolls down.
package me.onebone.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

/**
 * The scaffold stacks a toolbar Layout over a body Box in a Column and sends the body's nested
 * scrolls through one connection into CollapsingToolbarState. Each toolbar measurement resets
 * minHeight and maxHeight to the smallest and largest child heights. dispatchRawDelta clamps the
 * stored height between those two and returns the pixels it used, and progress maps that height
 * onto 0 to 1 for placing road children. Children without road sit at the top left. Only
 * ExitUntilCollapsed exists here, unlike the library, which also offers EnterAlways and
 * EnterAlwaysCollapsed; the connection never reads which strategy is passed.
 */
enum class ScrollStrategy {
    ExitUntilCollapsed,
}

@Stable
class CollapsingToolbarState {
    private var heightState by mutableFloatStateOf(Float.MAX_VALUE)
    internal var minHeight by mutableIntStateOf(0)
    internal var maxHeight by mutableIntStateOf(0)

    internal val height: Int get() = heightState.coerceIn(minHeight.toFloat(), maxHeight.toFloat()).roundToInt()

    /** 1 when fully expanded, 0 when fully collapsed. */
    val progress: Float
        get() = if (maxHeight <= minHeight) 1f else ((height - minHeight).toFloat() / (maxHeight - minHeight)).coerceIn(0f, 1f)

    /** Moves the toolbar height by [delta] pixels within its bounds; returns the part used. */
    internal fun dispatchRawDelta(delta: Float): Float {
        val current = heightState.coerceIn(minHeight.toFloat(), maxHeight.toFloat())
        val next = (current + delta).coerceIn(minHeight.toFloat(), maxHeight.toFloat())
        heightState = next
        return next - current
    }
}

@Stable
class CollapsingToolbarScaffoldState(val toolbarState: CollapsingToolbarState)

@Composable
fun rememberCollapsingToolbarState(): CollapsingToolbarState = remember { CollapsingToolbarState() }

@Composable
fun rememberCollapsingToolbarScaffoldState(
    toolbarState: CollapsingToolbarState = rememberCollapsingToolbarState(),
): CollapsingToolbarScaffoldState = remember(toolbarState) { CollapsingToolbarScaffoldState(toolbarState) }

interface CollapsingToolbarScope {
    /** Moves the child from [whenExpanded] to [whenCollapsed] as the toolbar collapses. */
    fun Modifier.road(whenCollapsed: Alignment, whenExpanded: Alignment): Modifier =
        this.then(RoadData(whenCollapsed, whenExpanded))
}

interface CollapsingToolbarScaffoldScope

private object ToolbarScope : CollapsingToolbarScope

private object ScaffoldScope : CollapsingToolbarScaffoldScope

private class RoadData(val whenCollapsed: Alignment, val whenExpanded: Alignment) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = this@RoadData
}

@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    toolbarModifier: Modifier = Modifier,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable CollapsingToolbarScaffoldScope.() -> Unit,
) {
    val toolbarState = state.toolbarState
    // Upward scrolls collapse the toolbar before the body moves; downward scrolls the body leaves
    // over expand it again.
    val connection = remember(toolbarState, scrollStrategy) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
                if (available.y < 0) Offset(0f, toolbarState.dispatchRawDelta(available.y)) else Offset.Zero

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                if (available.y > 0) Offset(0f, toolbarState.dispatchRawDelta(available.y)) else Offset.Zero
        }
    }
    Column(modifier = modifier.nestedScroll(connection)) {
        Layout(
            content = { ToolbarScope.toolbar() },
            modifier = toolbarModifier.clipToBounds(),
        ) { measurables, constraints ->
            val placeables = measurables.map {
                it.measure(constraints.copy(minWidth = 0, minHeight = 0, maxHeight = Constraints.Infinity))
            }
            toolbarState.minHeight = placeables.minOfOrNull { it.height } ?: 0
            toolbarState.maxHeight = placeables.maxOfOrNull { it.height } ?: 0
            val width = (placeables.maxOfOrNull { it.width } ?: 0).coerceIn(constraints.minWidth, constraints.maxWidth)
            val height = toolbarState.height.coerceIn(constraints.minHeight, constraints.maxHeight)
            val progress = toolbarState.progress
            layout(width, height) {
                placeables.forEachIndexed { index, placeable ->
                    val road = measurables[index].parentData as? RoadData
                    if (road == null) {
                        placeable.place(0, 0)
                    } else {
                        val size = IntSize(placeable.width, placeable.height)
                        val space = IntSize(width, height)
                        val collapsed = road.whenCollapsed.align(size, space, layoutDirection)
                        val expanded = road.whenExpanded.align(size, space, layoutDirection)
                        placeable.place(
                            IntOffset(
                                (collapsed.x + (expanded.x - collapsed.x) * progress).roundToInt(),
                                (collapsed.y + (expanded.y - collapsed.y) * progress).roundToInt(),
                            )
                        )
                    }
                }
            }
        }
        Box(modifier = Modifier.weight(1f)) {
            ScaffoldScope.body()
        }
    }
}
