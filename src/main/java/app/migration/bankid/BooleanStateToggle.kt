package app.migration.bankid

import androidx.compose.runtime.MutableState

/**
 * Toggles a boolean state.
 *
 * @param booleanState The boolean state to toggle.
 */
class BooleanStateToggle(private val booleanState: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        // Reads and then writes the current value, so two calls restore the original.
        booleanState.value = !booleanState.value
    }
}
