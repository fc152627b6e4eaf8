package app.phonenumber

import androidx.compose.runtime.MutableState

/** Sets the visibility state to false. */
class HideBottomSheetAction(
    private val visibilityState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Calling this while the sheet is already hidden leaves the state unchanged.
        visibilityState.value = false
    }
}
