/*
 * Callback for layout coordinates that writes the node's vertical position relative to its parent
 * into a float state on every call.
 */
package app.signup.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent

internal class PositionYUpdater(
    private val offsetYState: MutableState<Float>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        offsetYState.value = coordinates.positionInParent().y
    }
}
