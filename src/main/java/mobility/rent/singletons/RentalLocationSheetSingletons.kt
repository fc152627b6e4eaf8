/*
 * Holds composable lambdas for the rental location sheet as fields of one object, so each is
 * created once and reused. An animated selection indicator switches its ring style on a Boolean
 * target state. Two previews render one location item and a two-entry location list, both built
 * from DEFAULT_LOCATION with no-op callbacks.
 */
package mobility.rent.singletons

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rental.DEFAULT_LOCATION
import app.theme.CompositionLocals.LocalColors
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation

object RentalLocationSheetSingletons {
    /**
     * Runs with the AnimatedContent target state. For true, a 7 dp primary1 border is drawn inside
     * a 20 dp circle, leaving a 6 dp hollow centre. For false, only a thin 1 dp accessibleBorder
     * outline is drawn.
     */
    internal val selectionIndicatorLambda: @Composable (AnimatedContentScope.(targetState: Boolean) -> Unit) =
        { targetState ->
            if (targetState) {
                Box(
                    Modifier
                        .size(20.dp)
                        .border(7.dp, LocalColors.current.primary1, CircleShape),
                )
            } else {
                Box(
                    Modifier
                        .size(20.dp)
                        .border(1.dp, LocalColors.current.accessibleBorder, CircleShape),
                )
            }
        }

    internal val locationItemPreviewLambda: @Composable (() -> Unit) = {
        val location = DEFAULT_LOCATION
        LocationItem(
            location,
            location,
            NoOpCallback,
        )
    }

    internal val locationListPreviewLambda: @Composable (() -> Unit) = {
        val location = DEFAULT_LOCATION
        BottomSheetContent(
            listOf(
                location,
                RentalLocation(
                    "2",
                    location.marketId,
                    location.serviceId,
                    location.name,
                    location.location,
                    location.displayAddress,
                ),
            ),
            location,
            OnLocationNoOp,
            NoOpAction,
        )
    }
}
