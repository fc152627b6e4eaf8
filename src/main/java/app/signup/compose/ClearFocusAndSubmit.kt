/*
 * Submit action usable as a plain () -> Unit callback: it clears focus with force, then hands the
 * context, current text and checkbox value to onSubmit.
 */
package app.signup.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

class ClearFocusAndSubmit(
    val focusManager: FocusManager,
    val onSubmit: (Context, String, Boolean) -> Unit,
    val context: Context,
    val textState: MutableState<String>,
    val checkedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        this.focusManager.clearFocus(true)
        // Both states are read at call time, so the latest input is sent.
        this.onSubmit.invoke(
            this.context,
            this.textState.value,
            this.checkedState.value
        )
    }
}
