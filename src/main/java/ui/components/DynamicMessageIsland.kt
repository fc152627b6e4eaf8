package ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Fades the message island in and out; the content itself is drawn by
 * [DynamicMessageIslandContent].
 *
 * @param visible   Controls whether the island is shown or hidden.
 * @param message   The text to display inside the island.
 * @param onDismiss Dismiss callback handed to the island content.
 * @param modifier  Modifier applied to the [AnimatedVisibility] host.
 */
@Composable
fun DynamicMessageIsland(
    visible: Boolean,
    message: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Enter and exit change only opacity, so the island keeps its size. Its content stays composed
    // during the fade-out and leaves composition only once the exit animation ends.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        DynamicMessageIslandContent(
            message = message,
            onClose = onDismiss
        )
    }
}
