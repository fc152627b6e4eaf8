/*
 * Wraps a spacing value and change flags as a (Composer, Int) function that draws
 * MobilityStandardRentalIllustration with that spacing, ignoring the passed Int.
 */
package mobility.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ComposableFloatLambda(
    val spacing: Float,
    val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int
    ) {
        MobilityStandardRentalIllustration(spacing, p1, updateChangedFlags(changedFlags or 1))
    }
}
