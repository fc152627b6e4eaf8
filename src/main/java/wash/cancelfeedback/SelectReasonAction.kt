/*
 * Records a tapped reason as the current selection in shared Compose state.
 */
package wash.cancelfeedback

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.wash.presentation.feedback.CancellationReasonItem

class SelectReasonAction(
    private val selectedReason: MutableState<CancellationReasonItem?>,
) : (CancellationReasonItem) -> Unit {
    override fun invoke(item: CancellationReasonItem) {
        // Writing this state recomposes readers, moving the highlight to this reason.
        selectedReason.value = item
    }
}
