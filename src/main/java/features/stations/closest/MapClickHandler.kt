/*
 * Turns a map tap into a card click. The tapped coordinates are ignored. A press and then a
 * release are sent to the card's interaction source, so the card shows its press indication. Then
 * the same click callback runs.
 */
package features.stations.closest

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// A tap on the map counts as a tap on the card around it.
internal class MapClickHandler(
    private val scope: CoroutineScope,
    private val interactionSource: MutableInteractionSource,
    private val onClick: () -> Unit,
) : (LatLng) -> Unit {
    override fun invoke(latLng: LatLng) {
        scope.launch {
            val press = PressInteraction.Press(Offset.Zero)
            interactionSource.emit(press)
            // The release wraps the same Press instance, so the source can pair them and clear the
            // pressed state.
            interactionSource.emit(PressInteraction.Release(press))
            onClick()
        }
    }
}
