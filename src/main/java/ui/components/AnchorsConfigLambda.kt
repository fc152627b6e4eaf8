package ui.components

import androidx.compose.foundation.gestures.DraggableAnchorsConfig

class AnchorsConfigLambda(
    val confirmedOffset: Float
) : (DraggableAnchorsConfig<SwipeValue>) -> Unit {
    override fun invoke(config: DraggableAnchorsConfig<SwipeValue>) {
        config.at(SwipeValue.Idle, 0f)
        // Idle rests at zero. Confirmed sits confirmedOffset pixels away, and a negative value
        // means leftward.
        config.at(SwipeValue.Confirmed, confirmedOffset)
    }
}
