/*
 * A single shared instance that answers every Float transition segment with a default spring and
 * ignores the segment itself.
 */
package ui.components

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

object FloatSpringSpecFactory : @Composable (Transition.Segment<Float>) -> SpringSpec<Float> {

    @Composable
    override fun invoke(segment: Transition.Segment<Float>): SpringSpec<Float> {
        return spring()
    }
}
