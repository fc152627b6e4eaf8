/*
 * Turns the current offset of an anchored drag state into a horizontal pixel offset, as a
 * (Density) -> IntOffset lambda.
 */
package ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

@OptIn(ExperimentalFoundationApi::class)
class AnchoredOffsetLambda(
    val offsetState: AnchoredDraggableState<SwipeValue>
): (Density) -> IntOffset {
    /**
     * Reads offset on each call so the result follows the drag; 12.6 rounds to 13, y stays 0, and
     * density is ignored.
     */
    override fun invoke(density: Density): IntOffset = IntOffset(
        offsetState.offset.roundToInt(), 0
    )
}
