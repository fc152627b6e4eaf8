/*
 * Returns a default Float spring for any transition segment and ignores the segment; each
 * constructed instance behaves identically.
 */
package ui.components

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

class FloatSpringSpecProvider : @Composable (Transition.Segment<Float>) -> SpringSpec<Float> {

    @Composable
    override fun invoke(segment: Transition.Segment<Float>): SpringSpec<Float> {
        return spring()
    }
}
