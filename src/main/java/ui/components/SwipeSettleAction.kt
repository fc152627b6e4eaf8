/*
 * After a swipe settles, runs the confirm callback if the state rests on Confirmed and, when
 * asked, animates back to Idle; velocity is unused.
 */
package ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo

@OptIn(ExperimentalFoundationApi::class)
suspend fun SwipeSettleAction(
    anchoredState: AnchoredDraggableState<SwipeValue>,
    onConfirmed: () -> Unit,
    resetAfterConfirm: Boolean,
    velocity: Float,
) {
    // 确认后由调用方接管逻辑，并在需要时复位
    if (anchoredState.currentValue == SwipeValue.Confirmed) {
        onConfirmed()
        if (resetAfterConfirm) {
            // Suspends until the reset animation completes.
            anchoredState.animateTo(SwipeValue.Idle)
        }
    }
}
