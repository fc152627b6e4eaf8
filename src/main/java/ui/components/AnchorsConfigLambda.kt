package ui.components

import androidx.compose.foundation.gestures.DraggableAnchorsConfig

class AnchorsConfigLambda(
    val confirmedOffset: Float
) : (DraggableAnchorsConfig<HeaderState>) -> Unit {
    override fun invoke(config: DraggableAnchorsConfig<HeaderState>) {
        config.at(HeaderState.Idle, 0f)
        // Idle rests at zero. Confirmed sits confirmedOffset pixels away, and a negative value
        // means leftward.
        config.at(HeaderState.Confirmed, confirmedOffset)
    }
}
