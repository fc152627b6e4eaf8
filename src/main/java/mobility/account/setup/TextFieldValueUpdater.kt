package mobility.account.setup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * A strategy object responsible for updating the current [TextFieldValue] state.
 *
 * This is typically used as a callback from input components (like TextField)
 * to handle value changes.
 *
 * @param fieldState A [MutableState] holding the [TextFieldValue] to be updated.
 *
 */
internal class TextFieldValueUpdater(
    private val fieldState: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(textValue: TextFieldValue) {
        // Stores the whole TextFieldValue, so the selection and composition range are kept along
        // with the text.
        fieldState.value = textValue
    }
}
