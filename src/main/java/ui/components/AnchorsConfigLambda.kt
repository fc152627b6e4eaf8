/*
 * Builds the anchor set for a SwipeValue drag state: Idle at zero and Confirmed at the given
 * offset.
 */
package ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.DraggableAnchorsConfig

@OptIn(ExperimentalFoundationApi::class)
class AnchorsConfigLambda(
    val confirmedOffset: Float
) : (DraggableAnchorsConfig<SwipeValue>) -> Unit {
    override fun invoke(config: DraggableAnchorsConfig<SwipeValue>) {
        // Each at call registers one anchor position in pixels; a negative confirmedOffset puts
        // Confirmed left of Idle.
        with(config) { SwipeValue.Idle at 0f }
        with(config) { SwipeValue.Confirmed at confirmedOffset }
    }
}
