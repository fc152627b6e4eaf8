/*
 * Zero-argument callback that reads the text and checkbox states when invoked and forwards both
 * values to onConfirm.
 */
package app.signup.compose

import androidx.compose.runtime.MutableState

class SubmitWithFields(
    val onConfirm: (text: String, checked: Boolean) -> Unit,
    val textState: MutableState<String>,
    val checkedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        this.onConfirm.invoke(this.textState.value, this.checkedState.value)
    }
}
