package app.migration.bankid

import androidx.compose.runtime.MutableState

/**
 * Callback that submits the current form values.
 *
 * When invoked, it reads the current text and flag values and passes them to [onSubmit].
 *
 * @param onSubmit Callback invoked with the current text and flag values
 * @param radioButtonState Mutable state holding the flag value
 * @param textFieldState Mutable state holding the text value
 */
class SubmitCallback(
    private val onSubmit: (String, Boolean) -> Unit,
    private val radioButtonState: MutableState<Boolean>,
    private val textFieldState: MutableState<String>,
) : () -> Unit {
    /**
     * Reads the current text and flag values and passes them to [onSubmit].
     */
    override fun invoke() {
        // Values are read when invoked, not when constructed, so the latest text and flag are
        // submitted.
        val result = textFieldState.value
        val state = radioButtonState.value
        // Text is passed first and the flag second, matching the order of onSubmit's parameters.
        onSubmit(result, state)
    }
}
