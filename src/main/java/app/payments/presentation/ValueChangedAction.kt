/*
 * On each call, reads the state's current text and forwards it to the callback.
 */
package app.payments.presentation

import androidx.compose.runtime.MutableState

class ValueChangedAction(
    private val onValueChange: (String) -> Unit,
    private val valueState: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        val newValue = valueState.value
        onValueChange(newValue)
    }
}
