/*
 * Empty callback for places that need an action taking a reason.
 */
package wash.cancelfeedback

import se.q8.mobileapp.features.wash.presentation.feedback.CancellationReasonItem

object NoOpItemAction : (CancellationReasonItem) -> Unit {
    override fun invoke(item: CancellationReasonItem) {}
}
