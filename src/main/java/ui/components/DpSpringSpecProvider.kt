/*
 * Supplies the spring used for each segment of a Dp transition. It keeps the default stiffness and
 * damping but settles once within the Dp visibility threshold.
 */
package ui.components

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

class DpSpringSpecProvider : @Composable (Transition.Segment<Dp>) -> SpringSpec<Dp> {

    @Composable
    override fun invoke(segment: Transition.Segment<Dp>): SpringSpec<Dp> {
        return spring(
            visibilityThreshold = Dp.VisibilityThreshold,
        )
    }
}
