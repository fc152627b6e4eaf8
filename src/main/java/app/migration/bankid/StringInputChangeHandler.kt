package app.migration.bankid

import androidx.compose.runtime.MutableState

/**
 * Handles changes to a string input's value. Sets the input's text state to the new value
 * and then calls [onValueChange] with the new value.
 *
 * @param valueState The string state that represents the input's value.
 * @param onValueChange The callback to be called when the input's value changes.
 */
class StringInputChangeHandler(
    private val onValueChange: (String) -> Unit,
    private val valueState: MutableState<String>
) : (String) -> Unit {

    /**
     * Local state is updated before onValueChange, so the callback can read valueState and see the
     * new text.
     */
    override fun invoke(value: String) {
        valueState.value = value
        onValueChange.invoke(value)
    }
}
