/*
 * Text callback that stores the trimmed input, so "  abc " is saved as "abc", and then calls
 * onSubmit.
 */
package app.signup.compose

import androidx.compose.runtime.MutableState

internal class TrimmedTextUpdater(
    private val onSubmit: () -> Unit,
    private val textState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        val trimmedText = text.trim()
        // The state is written before onSubmit runs, so any read of it inside onSubmit sees the
        // trimmed value.
        textState.value = trimmedText
        onSubmit()
    }
}
