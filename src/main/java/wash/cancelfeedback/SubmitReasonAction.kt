/*
 * Sends the currently selected reason to a callback on invocation.
 */
package wash.cancelfeedback

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.wash.presentation.feedback.CancellationReasonItem

class SubmitReasonAction(
    private val selectedReason: MutableState<CancellationReasonItem?>,
    private val onSubmit: (CancellationReasonItem) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The value is read at tap time, so the latest pick is sent, and nothing is sent while it
        // is null.
        selectedReason.value?.let { reason ->
            onSubmit(reason)
        }
    }
}
